/*
 * Supplies an IVerificationController.Watcher typed on VerificationStatus and
 * VerificationProcessStatus through
 * VerificationControllerModule.provideVerificationWatcherCertain, given the verification
 * controller. The controller is fetched from its provider inside each get call. The static method
 * throws a NullPointerException if the module returns null. Like the consumer and updater
 * factories, it depends on the controller binding, so the watcher is derived from that controller
 * and not from separate dependencies.
 */
package com.meldalor.ident.impl.ru.di.module;

import com.meldalor.ident.api.domain.controller.IVerificationController;
import com.meldalor.ident.commons.rubettery.domain.VerificationProcessStatus;
import com.meldalor.ident.commons.rubettery.domain.VerificationStatus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VerificationControllerModule_ProvideVerificationWatcherCertainFactory implements Factory<IVerificationController.Watcher<VerificationStatus,
        VerificationProcessStatus>> {
    private final VerificationControllerModule module;

    /**
     * Stored as a provider so the controller is not resolved until get runs.
     */
    private final Provider<IVerificationController<VerificationStatus, VerificationProcessStatus>> verificationControllerProvider;

    public VerificationControllerModule_ProvideVerificationWatcherCertainFactory(VerificationControllerModule module,
                                                                                 Provider<IVerificationController<VerificationStatus,
                                                                                         VerificationProcessStatus>> verificationControllerProvider) {
        this.module = module;
        this.verificationControllerProvider = verificationControllerProvider;
    }

    @Override
    public IVerificationController.Watcher<VerificationStatus, VerificationProcessStatus> get() {
        return provideVerificationWatcherCertain(module, verificationControllerProvider.get());
    }

    public static VerificationControllerModule_ProvideVerificationWatcherCertainFactory create(VerificationControllerModule module,
                                                                                               Provider<IVerificationController<VerificationStatus,
                                                                                                       VerificationProcessStatus>>
                                                                                                       verificationControllerProvider) {
        return new VerificationControllerModule_ProvideVerificationWatcherCertainFactory(module, verificationControllerProvider);
    }

    /**
     * Static form that can be used without a factory instance. It returns a non-null watcher or
     * throws a NullPointerException.
     */
    public static IVerificationController.Watcher<VerificationStatus, VerificationProcessStatus> provideVerificationWatcherCertain(
            VerificationControllerModule instance,
            IVerificationController<VerificationStatus, VerificationProcessStatus> verificationController) {
        return Preconditions.checkNotNullFromProvides(instance.provideVerificationWatcherCertain(verificationController));
    }
}
