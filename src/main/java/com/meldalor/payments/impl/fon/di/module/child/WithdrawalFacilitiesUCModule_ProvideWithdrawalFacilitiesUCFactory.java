/*
 * Produces an IWithdrawalFacilitiesUC for Dagger by collecting a withdrawal repository, scheduler
 * provider, toolbar split-title use case and app features, and handing them to
 * WithdrawalFacilitiesUCModule. create and the constructor both just store references. get()
 * resolves the providers on every call and routes through the static
 * provideWithdrawalFacilitiesUC. That static method can also be called directly with resolved
 * values, and it applies the same null check either way.
 */
package com.meldalor.payments.impl.fon.di.module.child;

import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.payments.commons.domain.repository.IWithdrawalRepository;
import com.meldalor.payments.commons.domain.usecase.IPaymentsToolbarSplitTitleUC;
import com.meldalor.payments.commons.domain.usecase.IWithdrawalFacilitiesUC;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WithdrawalFacilitiesUCModule_ProvideWithdrawalFacilitiesUCFactory implements Factory<IWithdrawalFacilitiesUC> {
    /**
     * Module whose provideWithdrawalFacilitiesUC builds the use case; this class adds no logic
     * beyond passing arguments and checking the result.
     */
    private final WithdrawalFacilitiesUCModule module;

    private final Provider<IWithdrawalRepository> repositoryProvider;

    private final Provider<ISchedulerProvider> schedulerProvider;

    /**
     * The toolbar split-title use case is itself a dependency, resolved through its own provider
     * before the module is called.
     */
    private final Provider<IPaymentsToolbarSplitTitleUC> paymentsToolbarSplitTitleUCProvider;

    private final Provider<IAppFeatures> appFeaturesProvider;

    public WithdrawalFacilitiesUCModule_ProvideWithdrawalFacilitiesUCFactory(WithdrawalFacilitiesUCModule module,
            Provider<IWithdrawalRepository> repositoryProvider,
            Provider<ISchedulerProvider> schedulerProvider,
            Provider<IPaymentsToolbarSplitTitleUC> paymentsToolbarSplitTitleUCProvider,
            Provider<IAppFeatures> appFeaturesProvider) {
        this.module = module;
        this.repositoryProvider = repositoryProvider;
        this.schedulerProvider = schedulerProvider;
        this.paymentsToolbarSplitTitleUCProvider = paymentsToolbarSplitTitleUCProvider;
        this.appFeaturesProvider = appFeaturesProvider;
    }

    @Override
    public IWithdrawalFacilitiesUC get() {
        // The four providers are resolved left to right on each call and none of the results is
        // kept. Two calls therefore yield distinct use cases whenever the providers and the module
        // create new objects.
        return provideWithdrawalFacilitiesUC(module, repositoryProvider.get(), schedulerProvider.get(), paymentsToolbarSplitTitleUCProvider.get(), appFeaturesProvider.get());
    }

    public static WithdrawalFacilitiesUCModule_ProvideWithdrawalFacilitiesUCFactory create(WithdrawalFacilitiesUCModule module,
            Provider<IWithdrawalRepository> repositoryProvider,
            Provider<ISchedulerProvider> schedulerProvider,
            Provider<IPaymentsToolbarSplitTitleUC> paymentsToolbarSplitTitleUCProvider,
            Provider<IAppFeatures> appFeaturesProvider) {
        return new WithdrawalFacilitiesUCModule_ProvideWithdrawalFacilitiesUCFactory(module, repositoryProvider,
                schedulerProvider, paymentsToolbarSplitTitleUCProvider, appFeaturesProvider);
    }

    public static IWithdrawalFacilitiesUC provideWithdrawalFacilitiesUC(
            WithdrawalFacilitiesUCModule module,
            IWithdrawalRepository withdrawalRepository,
            ISchedulerProvider schedulerProvider,
            IPaymentsToolbarSplitTitleUC paymentsToolbarSplitTitleUC,
            IAppFeatures appFeatures) {
        // A null from the module becomes a NullPointerException here instead of reaching the
        // caller.
        return Preconditions.checkNotNullFromProvides(module.provideWithdrawalFacilitiesUC(withdrawalRepository,
                schedulerProvider, paymentsToolbarSplitTitleUC, appFeatures));
    }
}
