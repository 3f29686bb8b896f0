package com.ads;

import androidx.annotation.NonNull;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class CryptoUtils {

    /**
     * <p>Returns a string that contains the 32-character hexadecimal formatted MD5 hash.</p>
     *
     * <p>If MD5 is not available then the given fallback value is returned.</p>
     */
    public static String md5Hex(@NonNull String value, @NonNull String fallback) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(value.getBytes());
            byte[] digest = md.digest();
            StringBuilder sb = new StringBuilder();

            for (byte b : digest) {
                // Pads each byte to two hex digits, so the result is always 32 characters long.
                // For example, 0x0a becomes "0a".
                StringBuilder x = new StringBuilder(Integer.toHexString(b & 0xff));
                while (x.length() < 2) {
                    x.insert(0, "0");
                }
                sb.append(x);
            }

            // string of 32 hexadecimal digits
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return fallback;
        }
    }

    /**
     * Simple encryption helper.
     */
    public static byte[] xorCipher(@NonNull byte[] data, @NonNull String key) {

        // The key stream is the 32-character MD5 hex of the key, used as ASCII bytes and repeated.
        // Applying the cipher twice with the same key restores the data.
        byte[] keyBytes = md5Hex(key, "qC0y$~Dx0b%{R0g%UtyKJ2~").getBytes();
        // Output length equals input length. An empty array gives an empty result.
        byte[] result = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            result[i] = (byte) (data[i] ^ keyBytes[i % keyBytes.length]);
        }

        return result;
    }
}
