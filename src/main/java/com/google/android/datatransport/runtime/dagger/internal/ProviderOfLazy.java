/*
 * Declares a generic class typed as a provider of Lazy values; its get reads DoubleCheck.m, then
 * throws without returning any value.
 */
package com.google.android.datatransport.runtime.dagger.internal;

import androidx.appcompat.widget.n0_2;

import com.google.android.datatransport.runtime.dagger.Lazy;

public final class ProviderOfLazy<T> implements n0_2<Lazy<T>> {

    @Override
    public Object get() {
        Object value = DoubleCheck.m;
        // Always fails with a NullPointerException.
        throw null;
    }
}
