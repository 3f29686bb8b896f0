/*
 * Manages the apv directory under the app's files directory, whose path is computed once into a
 * public static field. clearVideos deletes each entry listed in it.
 */
package com.ads;

import android.content.Context;

import java.io.File;

public final class VideoFileCache {

    public static String videoDir;

    /**
     * Run this before reading videoDir, which stays null until then.
     */
    public static void ensureVideoDir(Context context) {
        if (videoDir == null) {
            videoDir = context.getFilesDir() + "/apv/";
            File file = new File(videoDir);
            file.mkdirs();
        }
    }

    public static void clearVideos(Context context) {
        AdLog.log("Clearing videos dir");
        ensureVideoDir(context);
        File dir = new File(videoDir);
        if (dir.isDirectory()) {
            String[] files = dir.list();
            for (int i = 0, n = files.length; i < n; i++) {
                new File(dir, files[i]).delete();
            }
        }
    }
}
