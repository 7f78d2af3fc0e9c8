/*
 * Supplies a PaymentProblemStateFromContentUC to Dagger by delegating to a
 * DepositProblemStateFromContentUCModule instance. get() resolves the content repository and app
 * features from their providers at the moment a value is requested. It then hands them to the
 * static method, which calls the module and rejects a null result. Nothing is cached here, so
 * every get() returns whatever the module returns on that call.
 */
package com.meldalor.payments.impl.fon.di.module.child;

import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.content.api.domain.IContentRepositoryRx;
import com.meldalor.payments.commons.domain.usecase.PaymentProblemStateFromContentUC;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DepositProblemStateFromContentUCModule_ProvideWithdrawalProblemStateFromContentUCFactory implements Factory<PaymentProblemStateFromContentUC> {
    /**
     * Module whose provideWithdrawalProblemStateFromContentUC method does the actual construction;
     * this class only holds the reference.
     */
    private final DepositProblemStateFromContentUCModule module;

    private final Provider<IContentRepositoryRx> repositoryProvider;

    private final Provider<IAppFeatures> appFeaturesProvider;

    public DepositProblemStateFromContentUCModule_ProvideWithdrawalProblemStateFromContentUCFactory(DepositProblemStateFromContentUCModule module,
                                                                                                   Provider<IContentRepositoryRx> repositoryProvider,
                                                                                                   Provider<IAppFeatures> appFeaturesProvider) {
        this.module = module;
        this.repositoryProvider = repositoryProvider;
        this.appFeaturesProvider = appFeaturesProvider;
    }

    @Override
    public PaymentProblemStateFromContentUC get() {
        // Providers are resolved left to right, repository first and then app features, and only
        // when a value is requested.
        return provideWithdrawalProblemStateFromContentUC(module, repositoryProvider.get(), appFeaturesProvider.get());
    }

    public static DepositProblemStateFromContentUCModule_ProvideWithdrawalProblemStateFromContentUCFactory create(DepositProblemStateFromContentUCModule module, Provider<IContentRepositoryRx> repositoryProvider, Provider<IAppFeatures> appFeaturesProvider) {
        return new DepositProblemStateFromContentUCModule_ProvideWithdrawalProblemStateFromContentUCFactory(module, repositoryProvider, appFeaturesProvider);
    }

    public static PaymentProblemStateFromContentUC provideWithdrawalProblemStateFromContentUC(DepositProblemStateFromContentUCModule module, IContentRepositoryRx repository, IAppFeatures appFeatures) {
        // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
        // callers get either a non-null use case or an exception.
        return Preconditions.checkNotNullFromProvides(module.provideWithdrawalProblemStateFromContentUC(repository, appFeatures));
    }
}
