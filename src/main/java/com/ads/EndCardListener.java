/*
 * Callbacks from an end card: a load error or a click payload.
 */
package com.ads;

public interface EndCardListener {
    void onError();
    void onClick(AdPayload payload);
}
