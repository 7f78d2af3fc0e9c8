/*
 * Exposes a verification Consumer under the wildcard type Consumer<?, ?>.
 * VerificationControllerModule.provideVerificationConsumer builds it from the controller typed on
 * VerificationStatus and VerificationProcessStatus. The wildcard lets code depend on a consumer
 * without naming those status types, while the module still receives the concrete controller. get
 * fetches the controller from its provider on every call and delegates to the static method, which
 * refuses null.
 */
package com.meldalor.ident.impl.ru.di.module;

import com.meldalor.ident.api.domain.controller.IVerificationController;
import com.meldalor.ident.api.domain.controller.IVerificationController.Consumer;
import com.meldalor.ident.commons.rubettery.domain.VerificationProcessStatus;
import com.meldalor.ident.commons.rubettery.domain.VerificationStatus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Differs from the certain-typed consumer factory only in the bound type and in calling
 * provideVerificationConsumer instead of provideVerificationConsumerCertain.
 */
public final class VerificationControllerModule_ProvideVerificationConsumerFactory implements Factory<Consumer<?, ?>> {
    private final VerificationControllerModule module;

    private final Provider<IVerificationController<VerificationStatus, VerificationProcessStatus>> verificationControllerProvider;

    public VerificationControllerModule_ProvideVerificationConsumerFactory(VerificationControllerModule module,
                                                                           Provider<IVerificationController<VerificationStatus,
                                                                                   VerificationProcessStatus>> verificationControllerProvider) {
        this.module = module;
        this.verificationControllerProvider = verificationControllerProvider;
    }

    @Override
    public Consumer<?, ?> get() {
        return provideVerificationConsumer(module, verificationControllerProvider.get());
    }

    public static VerificationControllerModule_ProvideVerificationConsumerFactory create(VerificationControllerModule module,
                                                                                         Provider<IVerificationController<VerificationStatus,
                                                                                                 VerificationProcessStatus>>
                                                                                                 verificationControllerProvider) {
        return new VerificationControllerModule_ProvideVerificationConsumerFactory(module, verificationControllerProvider);
    }

    /**
     * A null consumer returned by the module ends in a NullPointerException here.
     */
    public static Consumer<?, ?> provideVerificationConsumer(VerificationControllerModule instance,
                                                             IVerificationController<VerificationStatus, VerificationProcessStatus> verificationController) {
        return Preconditions.checkNotNullFromProvides(instance.provideVerificationConsumer(verificationController));
    }
}
