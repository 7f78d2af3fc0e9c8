/*
 * Supplies an IVerificationController.Consumer typed on VerificationStatus and
 * VerificationProcessStatus by handing the verification controller to
 * VerificationControllerModule.provideVerificationConsumerCertain. The controller comes from a
 * provider that is resolved inside each get call. The static provideVerificationConsumerCertain
 * refuses a null consumer. The updater and watcher factories of the same module depend on the same
 * controller type, so the consumer, updater and watcher are all derived from that one controller
 * binding.
 */
package com.meldalor.ident.impl.ru.di.module;

import com.meldalor.ident.api.domain.controller.IVerificationController;
import com.meldalor.ident.commons.rubettery.domain.VerificationProcessStatus;
import com.meldalor.ident.commons.rubettery.domain.VerificationStatus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VerificationControllerModule_ProvideVerificationConsumerCertainFactory implements Factory<IVerificationController.Consumer<VerificationStatus, VerificationProcessStatus>> {
    private final VerificationControllerModule module;

    /**
     * Kept as a provider so the controller is looked up only when get runs, not when the factory
     * is built.
     */
    private final Provider<IVerificationController<VerificationStatus, VerificationProcessStatus>> verificationControllerProvider;

    public VerificationControllerModule_ProvideVerificationConsumerCertainFactory(VerificationControllerModule module,
                                                                                  Provider<IVerificationController<VerificationStatus,
                                                                                          VerificationProcessStatus>> verificationControllerProvider) {
        this.module = module;
        this.verificationControllerProvider = verificationControllerProvider;
    }

    @Override
    public IVerificationController.Consumer<VerificationStatus, VerificationProcessStatus> get() {
        return provideVerificationConsumerCertain(module, verificationControllerProvider.get());
    }

    public static VerificationControllerModule_ProvideVerificationConsumerCertainFactory create(VerificationControllerModule module,
                                                                                                Provider<IVerificationController<VerificationStatus,
                                                                                          VerificationProcessStatus>> verificationControllerProvider) {
        return new VerificationControllerModule_ProvideVerificationConsumerCertainFactory(module, verificationControllerProvider);
    }

    /**
     * A null from the module method becomes a NullPointerException, so this binding never yields a
     * null consumer.
     */
    public static IVerificationController.Consumer<VerificationStatus, VerificationProcessStatus> provideVerificationConsumerCertain(
            VerificationControllerModule instance,
            IVerificationController<VerificationStatus, VerificationProcessStatus> verificationController) {
        return Preconditions.checkNotNullFromProvides(instance.provideVerificationConsumerCertain(verificationController));
    }
}
