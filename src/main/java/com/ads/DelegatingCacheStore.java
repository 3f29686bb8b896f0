/*
 * Wraps another CacheStore and passes each put, get and remove straight to it, returning the
 * wrapped store's results unchanged; it adds no checks, caching or state of its own.
 */
package com.ads;

import androidx.annotation.NonNull;

public class DelegatingCacheStore implements CacheStore {

    private final CacheStore delegate;

    public DelegatingCacheStore(CacheStore delegate) {

        this.delegate = delegate;
    }

    @Override
    public void put(@NonNull ApiRequest key, @NonNull byte[] value) {
        delegate.put(key, value);
    }

    @Override
    public byte[] get(@NonNull ApiRequest key) {
        return delegate.get(key);
    }

    @Override
    public boolean remove(@NonNull ApiRequest key) {
        return delegate.remove(key);
    }
}
