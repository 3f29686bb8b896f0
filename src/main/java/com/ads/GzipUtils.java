/*
 * Decompresses a gzip byte array fully into memory in 1 KB reads.
 */
package com.ads;

import androidx.annotation.NonNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public final class GzipUtils {

    @NonNull
    public static byte[] gunzip(@NonNull byte[] data) {
        // Empty input skips all stream setup and returns an empty array.
        if (data.length == 0) {
            return new byte[0];
        }
        try (ByteArrayInputStream bais = new ByteArrayInputStream(data)) {
            try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
                try (GZIPInputStream gis = new GZIPInputStream(bais)) {
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = gis.read(buffer)) != -1) {
                        baos.write(buffer, 0, len);
                    }
                    return baos.toByteArray();
                }
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        // Reached when decompression fails: corrupt or non-gzip input is printed and also gives an
        // empty array, so the caller cannot tell it apart from empty data.
        return new byte[0];
    }
}
