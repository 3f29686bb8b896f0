package com.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

/**
 * Ad container that shows the close countdown and then the close button in one corner view.
 */
public class ActivityAdContext extends CreativeContainer {
    ImageView closeImageView;
    private CloseCountdownTimer timer;

    public ActivityAdContext(Context context) {
        super(context);
    }

    public ActivityAdContext(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActivityAdContext(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ActivityAdContext(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Replaces the corner view (countdown or close button) with a new, empty one.
     */
    private void addCornerView(int corner) {
        removeTimer();
        removeCloseButton();
        closeImageView = new ImageView(getContext());
        int size = UiUtils.getCloseButtonSize(getContext());
        LayoutParams params = new LayoutParams(size, size);
        params.addRule(corner < 2 ? ALIGN_PARENT_LEFT : ALIGN_PARENT_RIGHT);
        params.addRule(corner % 2 == 0 ? ALIGN_PARENT_TOP : ALIGN_PARENT_BOTTOM);
        addView(closeImageView, params);
    }

    /**
     * The second argument is in seconds; zero or less ends the timer at once.
     */
    @Override
    public void addTimer(int corner, int seconds, TimerEndListener onTimerEnd) {
        if (seconds <= 0) {
            onTimerEnd.onTimerEnd();
            return;
        }
        addCornerView(corner);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        timer = new CloseCountdownTimer(this, seconds * 1000L, new Canvas(bitmap), new Paint(Paint.ANTI_ALIAS_FLAG), seconds, bitmap, onTimerEnd);
        timer.start();
    }

    @Override
    public void addCloseButton(int corner, @Nullable Bitmap customClose, CloseButtonListener listener) {
        if (isCloseButtonAdded()) return;
        if (customClose == null) {
            // A white cross on the countdown's dark circle.
            customClose = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(customClose);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.parseColor("#AA000000"));
            canvas.drawCircle(150, 150, 140, paint);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(20);
            canvas.drawLine(95, 95, 205, 205, paint);
            canvas.drawLine(205, 95, 95, 205, paint);
        }
        addCornerView(corner);
        closeImageView.setImageBitmap(customClose);
        closeImageView.setOnClickListener(v -> listener.onClose());
    }

    /**
     * Nothing calls this; the style is taken as the corner and the button gets the drawn cross.
     */
    @Override
    public void addCloseButton(int style, CloseButtonListener closeButtonListener) {
        addCloseButton(style, null, closeButtonListener);
    }

    @Override
    public void removeTimer() {
        if (timer != null) timer.cancel();
    }

    @Override
    public void removeCloseButton() {
        removeView(closeImageView);
    }

    /**
     * Only the close button has a click listener; the countdown view has none.
     */
    @Override
    public boolean isCloseButtonAdded() {
        return closeImageView != null && closeImageView.getParent() == this && closeImageView.hasOnClickListeners();
    }
}
