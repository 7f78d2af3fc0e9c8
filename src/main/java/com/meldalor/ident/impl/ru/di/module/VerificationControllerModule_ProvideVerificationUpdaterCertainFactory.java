/*
 * Supplies an IVerificationController.Updater typed on VerificationStatus and
 * VerificationProcessStatus through
 * VerificationControllerModule.provideVerificationUpdaterCertain, given the verification
 * controller. The controller is fetched from its provider on each get call. The static method
 * throws a NullPointerException if the module returns null. Its controller input type is the same
 * as that of the consumer and watcher factories, so the updater comes from that controller binding
 * rather than from its own separate dependencies.
 */
package com.meldalor.ident.impl.ru.di.module;

import com.meldalor.ident.api.domain.controller.IVerificationController;
import com.meldalor.ident.commons.rubettery.domain.VerificationProcessStatus;
import com.meldalor.ident.commons.rubettery.domain.VerificationStatus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VerificationControllerModule_ProvideVerificationUpdaterCertainFactory implements Factory<IVerificationController.Updater<VerificationStatus,
        VerificationProcessStatus>> {
    private final VerificationControllerModule module;

    /**
     * The lookup is deferred: the controller is obtained only when get runs.
     */
    private final Provider<IVerificationController<VerificationStatus, VerificationProcessStatus>> verificationControllerProvider;

    public VerificationControllerModule_ProvideVerificationUpdaterCertainFactory(VerificationControllerModule module,
                                                                                 Provider<IVerificationController<VerificationStatus,
                                                                                         VerificationProcessStatus>> verificationControllerProvider) {
        this.module = module;
        this.verificationControllerProvider = verificationControllerProvider;
    }

    @Override
    public IVerificationController.Updater<VerificationStatus, VerificationProcessStatus> get() {
        return provideVerificationUpdaterCertain(module, verificationControllerProvider.get());
    }

    public static VerificationControllerModule_ProvideVerificationUpdaterCertainFactory create(VerificationControllerModule module,
                                                                                               Provider<IVerificationController<VerificationStatus,
                                                                                                       VerificationProcessStatus>>
                                                                                                       verificationControllerProvider) {
        return new VerificationControllerModule_ProvideVerificationUpdaterCertainFactory(module, verificationControllerProvider);
    }

    /**
     * Usable without a factory instance. It either returns a non-null updater or throws a
     * NullPointerException.
     */
    public static IVerificationController.Updater<VerificationStatus, VerificationProcessStatus> provideVerificationUpdaterCertain(
            VerificationControllerModule instance,
            IVerificationController<VerificationStatus, VerificationProcessStatus> verificationController) {
        return Preconditions.checkNotNullFromProvides(instance.provideVerificationUpdaterCertain(verificationController));
    }
}
