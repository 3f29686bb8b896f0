package com.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface CacheStore {

    void put(@NonNull ApiRequest key, @NonNull byte[] value);

    /**
     * Returns null when there is no entry, or when the entry has expired or could not be read.
     */
    @Nullable
    byte[] get(@NonNull ApiRequest key);

    /**
     * Remove the cached request from cache.
     *
     * @return true if success
     */
    boolean remove(@NonNull ApiRequest key);
}
