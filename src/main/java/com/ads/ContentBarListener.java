/*
 * Callbacks a content bar reports: page loaded, a click with its payload, or failure.
 */
package com.ads;

public interface ContentBarListener {
   void onLoaded();
   void onClick(AdPayload adPayload);
   void onFailed();
}
