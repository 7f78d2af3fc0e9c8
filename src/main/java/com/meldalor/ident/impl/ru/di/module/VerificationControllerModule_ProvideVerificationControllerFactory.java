/*
 * Builds the verification controller typed on VerificationStatus and VerificationProcessStatus. It
 * calls VerificationControllerModule.provideVerificationController with an Android Context, an
 * IProcessStateDataSource and a Gson instance. get resolves these three from their providers in
 * that order, and the static provideVerificationController refuses a null controller. The type
 * this factory binds is the controller input type of the consumer, updater and watcher factories
 * of the same module.
 */
package com.meldalor.ident.impl.ru.di.module;

import android.content.Context;

import com.meldalor.ident.api.domain.controller.IVerificationController;
import com.meldalor.ident.commons.rubettery.domain.VerificationProcessStatus;
import com.meldalor.ident.commons.rubettery.domain.VerificationStatus;
import com.meldalor.process.commons.network.IProcessStateDataSource;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VerificationControllerModule_ProvideVerificationControllerFactory implements Factory<IVerificationController<VerificationStatus,
        VerificationProcessStatus>> {
    private final VerificationControllerModule module;

    /**
     * The Context, the process state source and Gson are all stored as providers, so none of them
     * is resolved before the first get.
     */
    private final Provider<Context> contextProvider;

    private final Provider<IProcessStateDataSource> processStateDataSourceProvider;

    private final Provider<Gson> gsonProvider;

    public VerificationControllerModule_ProvideVerificationControllerFactory(VerificationControllerModule module,
                                                                             Provider<Context> contextProvider,
                                                                             Provider<IProcessStateDataSource> processStateDataSourceProvider,
                                                                             Provider<Gson> gsonProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.processStateDataSourceProvider = processStateDataSourceProvider;
        this.gsonProvider = gsonProvider;
    }

    /**
     * Providers are asked left to right. If an earlier provider fails, the later ones are never
     * called and no controller is built.
     */
    @Override
    public IVerificationController<VerificationStatus, VerificationProcessStatus> get() {
        return provideVerificationController(module, contextProvider.get(), processStateDataSourceProvider.get(), gsonProvider.get());
    }

    public static VerificationControllerModule_ProvideVerificationControllerFactory create(VerificationControllerModule module,
                                                                                           Provider<Context> contextProvider,
                                                                                           Provider<IProcessStateDataSource> processStateDataSourceProvider,
                                                                                           Provider<Gson> gsonProvider) {
        return new VerificationControllerModule_ProvideVerificationControllerFactory(module, contextProvider,
                processStateDataSourceProvider, gsonProvider);
    }

    /**
     * Static form for callers that already hold the three dependencies. The module result is
     * checked for null here, not in get.
     */
    public static IVerificationController<VerificationStatus, VerificationProcessStatus> provideVerificationController(
            VerificationControllerModule instance, Context context, IProcessStateDataSource processStateDataSource, Gson gson) {
        return Preconditions.checkNotNullFromProvides(instance.provideVerificationController(context, processStateDataSource, gson));
    }
}
