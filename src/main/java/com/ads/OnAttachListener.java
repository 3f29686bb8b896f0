package com.ads;

/**
 * Callback that CreativeContainer calls each time it is attached to a window.
 */
public interface OnAttachListener {
    void onAttach();
}
