/*
 * Exposes a verification Watcher under the wildcard type Watcher<?, ?>.
 * VerificationControllerModule.provideVerificationWatcher produces it from the controller typed on
 * VerificationStatus and VerificationProcessStatus. Dependents can take a watcher without naming
 * those status types. get resolves the controller on every call and delegates to the static
 * method, which turns a null result into a NullPointerException.
 */
package com.meldalor.ident.impl.ru.di.module;

import com.meldalor.ident.api.domain.controller.IVerificationController;
import com.meldalor.ident.api.domain.controller.IVerificationController.Watcher;
import com.meldalor.ident.commons.rubettery.domain.VerificationProcessStatus;
import com.meldalor.ident.commons.rubettery.domain.VerificationStatus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Same shape as the certain-typed watcher factory. Only the bound type and the module method it
 * calls differ.
 */
public final class VerificationControllerModule_ProvideVerificationWatcherFactory implements Factory<Watcher<?, ?>> {
    private final VerificationControllerModule module;

    private final Provider<IVerificationController<VerificationStatus, VerificationProcessStatus>> verificationControllerProvider;

    public VerificationControllerModule_ProvideVerificationWatcherFactory(VerificationControllerModule module,
                                                                          Provider<IVerificationController<VerificationStatus,
                                                                                  VerificationProcessStatus>> verificationControllerProvider) {
        this.module = module;
        this.verificationControllerProvider = verificationControllerProvider;
    }

    @Override
    public Watcher<?, ?> get() {
        return provideVerificationWatcher(module, verificationControllerProvider.get());
    }

    public static VerificationControllerModule_ProvideVerificationWatcherFactory create(VerificationControllerModule module,
                                                                                        Provider<IVerificationController<VerificationStatus,
                                                                                                  VerificationProcessStatus>> verificationControllerProvider) {
        return new VerificationControllerModule_ProvideVerificationWatcherFactory(module, verificationControllerProvider);
    }

    /**
     * The module receives the concrete controller, and the returned watcher is widened to wildcard
     * parameters after the null check.
     */
    public static Watcher<?, ?> provideVerificationWatcher(VerificationControllerModule instance,
                                                           IVerificationController<VerificationStatus, VerificationProcessStatus> verificationController) {
        return Preconditions.checkNotNullFromProvides(instance.provideVerificationWatcher(verificationController));
    }
}
