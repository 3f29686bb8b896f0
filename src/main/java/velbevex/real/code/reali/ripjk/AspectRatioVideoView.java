package velbevex.real.code.reali.ripjk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * Layout class for forcing VideoView to display with same aspect ratio as
 * related video file
 */

public class AspectRatioVideoView extends VideoView {
    private int videoWidth = 0;
    private int videoHeight = 0;

    public AspectRatioVideoView(Context context) {
        super(context);
    }

    public AspectRatioVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRatioVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specSizeW = MeasureSpec.getSize(widthMeasureSpec);
        int specSizeH = MeasureSpec.getSize(heightMeasureSpec);

        int w = specSizeW;
        int h = specSizeH;

        if (videoWidth > 0 && videoHeight > 0) {
            float aspect = (float) videoWidth / (float) videoHeight;
            if (aspect > ((float) w / (float) h))
                h = (int) ((float) w / aspect);
            else
                w = (int) ((float) h * aspect);
        }

        setMeasuredDimension(w, h);
    }
}
