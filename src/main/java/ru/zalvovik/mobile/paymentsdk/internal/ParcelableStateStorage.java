package ru.zalvovik.mobile.paymentsdk.internal;

import android.os.Parcelable;

import com.arkivanov.mvikotlin.core.store.Store;

import kotlin.jvm.functions.Function1;

/**
 * Хранилище [android.os.Parcelable] состояний.
 */
public interface ParcelableStateStorage {
    <S extends Store<?, ?, ?>, P extends Parcelable> void saveParcelable(S store, String key, Function1<? super S, ? extends P> provider);
    <P extends Parcelable> P restoreParcelable(String key);
}
