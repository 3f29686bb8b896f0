/*
 * Abstraction for sending an ApiRequest and returning its HTTP response.
 */
package com.ads;

import java.io.IOException;

public interface HttpClient {
    HttpResponse execute(ApiRequest request) throws IOException;
}
