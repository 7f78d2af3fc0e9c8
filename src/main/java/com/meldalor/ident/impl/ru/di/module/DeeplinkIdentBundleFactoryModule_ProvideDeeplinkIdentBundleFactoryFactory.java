/*
 * Supplies a BaseDeeplinkIdentBundleFactory to Dagger by delegating to
 * DeeplinkIdentBundleFactoryModule.provideDeeplinkIdentBundleFactory. The factory holds only the
 * module instance and has no providers, so every get call is a plain call on that module.
 */
package com.meldalor.ident.impl.ru.di.module;

import com.meldalor.ident.commons.rubettery.domain.factory.BaseDeeplinkIdentBundleFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DeeplinkIdentBundleFactoryModule_ProvideDeeplinkIdentBundleFactoryFactory implements Factory<BaseDeeplinkIdentBundleFactory> {
    private final DeeplinkIdentBundleFactoryModule module;

    public DeeplinkIdentBundleFactoryModule_ProvideDeeplinkIdentBundleFactoryFactory(DeeplinkIdentBundleFactoryModule module) {
        this.module = module;
    }

    @Override
    public BaseDeeplinkIdentBundleFactory get() {
        return provideDeeplinkIdentBundleFactory(module);
    }

    public static DeeplinkIdentBundleFactoryModule_ProvideDeeplinkIdentBundleFactoryFactory create(DeeplinkIdentBundleFactoryModule module) {
        return new DeeplinkIdentBundleFactoryModule_ProvideDeeplinkIdentBundleFactoryFactory(module);
    }

    /**
     * A null from the module method becomes a NullPointerException here instead of being returned
     * to the caller.
     */
    public static BaseDeeplinkIdentBundleFactory provideDeeplinkIdentBundleFactory(DeeplinkIdentBundleFactoryModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.provideDeeplinkIdentBundleFactory());
    }
}
