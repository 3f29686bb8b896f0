/*
 * Reduces a video's type and MIME strings to two integer flags and stores its width and height.
 */
package com.ads;

import androidx.annotation.NonNull;

import java.io.Serializable;

@SuppressWarnings({"unused", "CanBeFinal"})
public class VideoParams implements Serializable {

    // Only the exact type "streaming" gives streaming 1. A mime containing
    // "application/javascript" gives mode 0. For example, ("progressive", "video/mp4") yields
    // streaming 0 and mode 1.
    public VideoParams(@NonNull String type, @NonNull String mime, int width, int height) {
        streaming = type.equals("streaming") ? 1 : 0;
        this.width = width;
        this.height = height;
        mode = (mime.contains("application/javascript")) ? 0 : 1;
    }

    public final int streaming;
    @SuppressWarnings("unused")
    private final int width;
    @SuppressWarnings("unused")
    private final int height;
    public final int mode;
}
