/*
 * Marks the overlay as tapped when a touch is released after its moves stayed inside the view.
 */
package com.ads;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

final class OverlayTouchListener implements View.OnTouchListener {

    private boolean tapValid;
    final OverlayView overlay;

    OverlayTouchListener(OverlayView overlay) {
        this.overlay = overlay;
        this.tapValid = true;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (tapValid) {
                    overlay.tapped = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves are consumed so the page does not scroll; tapValid is updated only here,
                // not reset on a new finger-down.
                tapValid = UiUtils.isTouchInside(overlay, event);
                return true;
            default:
                break;
        }
        return false;
    }
}
