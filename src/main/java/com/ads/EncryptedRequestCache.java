/*
 * Cache decorator that applies CryptoUtils.xorCipher, keyed by the device's Android ID, before
 * passing bytes to the next store and again to bytes read back from it. Removal passes straight
 * through.
 */
package com.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class EncryptedRequestCache extends DelegatingCacheStore {

    static private String androidId;

    @SuppressLint({"HardwareIds"})
    public EncryptedRequestCache(@NonNull Context context, @NonNull CacheStore next) {
        super(next);
        // The key is kept in a static field, so each new instance overwrites it for all instances.
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    // Cached data is ciphered with the device's Android ID
    @Override
    public final void put(@NonNull ApiRequest request, @NonNull byte[] data) {
        data = CryptoUtils.xorCipher(data, androidId);
        super.put(request, data);
    }

    @Nullable
    @Override
    public final byte[] get(@NonNull ApiRequest request) {
        byte[] cached = super.get(request);
        if (cached != null) {
            return CryptoUtils.xorCipher(cached, androidId);
        }
        return null;
    }

    @Override
    public final boolean remove(@NonNull ApiRequest request) {
        return super.remove(request);
    }
}
