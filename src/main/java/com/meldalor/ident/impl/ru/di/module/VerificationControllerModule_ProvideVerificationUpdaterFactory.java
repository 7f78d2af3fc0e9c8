/*
 * Exposes a verification Updater under the wildcard type Updater<?, ?>.
 * VerificationControllerModule.provideVerificationUpdater produces it from the controller typed on
 * VerificationStatus and VerificationProcessStatus. Dependents can take an updater without naming
 * those status types. get resolves the controller on every call and delegates to the static
 * method, which turns a null result into a NullPointerException.
 */
package com.meldalor.ident.impl.ru.di.module;

import com.meldalor.ident.api.domain.controller.IVerificationController;
import com.meldalor.ident.api.domain.controller.IVerificationController.Updater;
import com.meldalor.ident.commons.rubettery.domain.VerificationProcessStatus;
import com.meldalor.ident.commons.rubettery.domain.VerificationStatus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Same shape as the certain-typed updater factory. Only the bound type and the module method it
 * calls differ.
 */
public final class VerificationControllerModule_ProvideVerificationUpdaterFactory implements Factory<Updater<?, ?>> {
    private final VerificationControllerModule module;

    private final Provider<IVerificationController<VerificationStatus, VerificationProcessStatus>> verificationControllerProvider;

    public VerificationControllerModule_ProvideVerificationUpdaterFactory(VerificationControllerModule module,
                                                                          Provider<IVerificationController<VerificationStatus,
                                                                                  VerificationProcessStatus>> verificationControllerProvider) {
        this.module = module;
        this.verificationControllerProvider = verificationControllerProvider;
    }

    @Override
    public Updater<?, ?> get() {
        return provideVerificationUpdater(module, verificationControllerProvider.get());
    }

    public static VerificationControllerModule_ProvideVerificationUpdaterFactory create(VerificationControllerModule module,
                                                                                        Provider<IVerificationController<VerificationStatus,
                                                                                      VerificationProcessStatus>> verificationControllerProvider) {
        return new VerificationControllerModule_ProvideVerificationUpdaterFactory(module, verificationControllerProvider);
    }

    /**
     * The module receives the concrete controller, and the returned updater is widened to wildcard
     * parameters after the null check.
     */
    public static Updater<?, ?> provideVerificationUpdater(VerificationControllerModule instance,
                                                           IVerificationController<VerificationStatus, VerificationProcessStatus> verificationController) {
        return Preconditions.checkNotNullFromProvides(instance.provideVerificationUpdater(verificationController));
    }
}
