/*
 * Single-method callback handed to CreativeContainer.addCloseButton with a close button.
 */
package com.ads;

public interface CloseButtonListener {
    void onClose();
}
