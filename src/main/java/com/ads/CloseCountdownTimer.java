/*
 * Draws a circular close countdown onto a shared canvas every 50 ms: a translucent disc, a white
 * arc that grows as time runs out, and the whole seconds left. After each frame it sets closeIcon
 * on the holder's close image view. When the countdown finishes it removes the holder's close
 * button and then calls the timer listener.
 */
package com.ads;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.CountDownTimer;

final class CloseCountdownTimer extends CountDownTimer {
  final ActivityAdContext holder;
  final Canvas canvas;
  final Paint paint;
  final int durationSeconds;
  final Bitmap closeIcon;
  final TimerEndListener timerListener;

  CloseCountdownTimer(ActivityAdContext holder, long millisInFuture, Canvas canvas, Paint paint, int durationSeconds, Bitmap closeIcon, TimerEndListener timerListener) {
    // A 50 ms tick interval lets the arc advance in small steps instead of once per second.
    super(millisInFuture, 50);
    this.holder = holder;
    this.canvas = canvas;
    this.paint = paint;
    this.durationSeconds = durationSeconds;
    this.closeIcon = closeIcon;
    this.timerListener = timerListener;
  }

  @Override public void onFinish() {
    holder.removeCloseButton();
    timerListener.onTimerEnd();
  }

  @Override public void onTick(long millisUntilFinished) {
    // Wipes the previous frame to transparent so arcs and digits from earlier ticks don't pile up.
    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

    paint.setColor(Color.parseColor("#AA000000"));
    paint.setStrokeWidth(13);
    paint.setStyle(Paint.Style.FILL_AND_STROKE);

    canvas.drawCircle(150, 150, 140, paint);

    paint.setColor(Color.parseColor("#FFFFFF"));
    paint.setStrokeWidth(14);
    paint.setStyle(Paint.Style.FILL);

    final RectF oval = new RectF();
    paint.setStyle(Paint.Style.STROKE);
    oval.set(10, 10, 290, 290);

    // Sweep in degrees is the elapsed share of durationSeconds times 360. For example, with a 3 s
    // duration and 1500 ms left it is 360 - 0.5*360 = 180. It starts near 0 only when
    // millisInFuture matches durationSeconds*1000.
    float endAngle = 360f - (float) millisUntilFinished / (float) (durationSeconds * 1000) * 360f;

    canvas.drawArc(oval, 270, endAngle, false, paint);

    paint.setStrokeWidth(14);
    paint.setStyle(Paint.Style.FILL);
    paint.setTextAlign(Paint.Align.CENTER);
    paint.setColor(Color.parseColor("#FFFFFF"));
    paint.setTextSize(190);

    // Integer division plus one shows the second now running: 2999 ms shows 3, 1000 ms shows 2,
    // and 999 ms shows 1.
    String time = String.valueOf(millisUntilFinished / 1000 + 1);
    canvas.drawText(time, 150, 150 + paint.getTextSize() / 3, paint);

    holder.closeImageView.setImageBitmap(closeIcon);


  }
}
