/*
 * Supplies an IDaDataHandle to Dagger by calling DaDataModule.provideDaDataHandle with an
 * OkHttpClient.Builder taken from its provider. get resolves the builder again on every call and
 * goes through the static provideDaDataHandle, which refuses a null result.
 */
package com.meldalor.ident.impl.ru.di.module;

import com.welmedor.dadata.base.api.IDaDataHandle;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DaDataModule_ProvideDaDataHandleFactory implements Factory<IDaDataHandle> {
    private final DaDataModule module;

    private final Provider<OkHttpClient.Builder> httpClientBuilderProvider;

    public DaDataModule_ProvideDaDataHandleFactory(DaDataModule module,
                                                   Provider<OkHttpClient.Builder> httpClientBuilderProvider) {
        this.module = module;
        this.httpClientBuilderProvider = httpClientBuilderProvider;
    }

    @Override
    public IDaDataHandle get() {
        return provideDaDataHandle(module, httpClientBuilderProvider.get());
    }

    public static DaDataModule_ProvideDaDataHandleFactory create(DaDataModule module,
                                                                 Provider<OkHttpClient.Builder> httpClientBuilderProvider) {
        return new DaDataModule_ProvideDaDataHandleFactory(module, httpClientBuilderProvider);
    }

    /**
     * checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
     * callers of get never receive a null handle.
     */
    public static IDaDataHandle provideDaDataHandle(DaDataModule instance, OkHttpClient.Builder httpClientBuilder) {
        return Preconditions.checkNotNullFromProvides(instance.provideDaDataHandle(httpClientBuilder));
    }
}
