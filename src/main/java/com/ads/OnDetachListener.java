package com.ads;

/**
 * Callback that CreativeContainer calls each time it is detached from a window.
 */
public interface OnDetachListener {
    void onDetach();
}
