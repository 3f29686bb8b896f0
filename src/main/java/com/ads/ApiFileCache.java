/*
 * Keeps downloaded API files in one directory under the app's files directory, whose name is built
 * from CryptoUtils.md5Hex of the class name. It offers download, clear-all and single-file delete
 * operations. The directory path is computed once and kept in a static field.
 */
package com.ads;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

public class ApiFileCache {

    static private String cacheDir;

    static private void ensureCacheDir(Context context) {
        if (cacheDir == null) {
            cacheDir = context.getFilesDir() + "/" +
                     CryptoUtils.md5Hex(ApiFileCache.class.getCanonicalName(), "gvkec5jpxmeJRwK") + "api/";
            new File(cacheDir).mkdirs();
        }
    }

    static public @Nullable String downloadFile(@NonNull Context context, @NonNull String url) {
        ensureCacheDir(context);
        // Each download gets a new random 12-letter lowercase name, so callers must keep the
        // returned path to find the file again.
        String path = cacheDir + RandomStrings.randomLowercase(12);
        if (new Downloader().download(url, path)) {
            return path;
        }
        return null;
    }

    static public void clearCache(@NonNull Context context) {
        ensureCacheDir(context);
        File dir = new File(cacheDir);
        if (dir.isDirectory()) {
            String[] files = dir.list();
            for (String file : files) {
                new File(dir, file).delete();
            }
        }
    }

    public static void deleteFile(@NonNull String fileName) {
        new File(fileName).delete();
    }
}
