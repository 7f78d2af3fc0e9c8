/*
 * Produces an IDepositFacilitiesUC by passing a deposit repository, a scheduler provider, a
 * toolbar split-title use case and the app feature set to
 * DepositFacilitiesUCModule.providePaymentFacilitiesUC. The constructor and create() only store
 * the module and four providers. get() resolves those providers and calls the static provide
 * method, which can also be used directly with instances that already exist.
 */
package com.meldalor.payments.impl.fon.di.module.child;

import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.payments.commons.domain.repository.IDepositRepository;
import com.meldalor.payments.commons.domain.usecase.IDepositFacilitiesUC;
import com.meldalor.payments.commons.domain.usecase.IPaymentsToolbarSplitTitleUC;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DepositFacilitiesUCModule_ProvidePaymentFacilitiesUCFactory implements Factory<IDepositFacilitiesUC> {
  /**
   * Held as a plain object rather than a provider, so every get() call goes through this one
   * module instance.
   */
  private final DepositFacilitiesUCModule module;

  private final Provider<IDepositRepository> repositoryProvider;

  private final Provider<ISchedulerProvider> schedulerProvider;

  private final Provider<IPaymentsToolbarSplitTitleUC> paymentsToolbarSplitTitleUCProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  public DepositFacilitiesUCModule_ProvidePaymentFacilitiesUCFactory(DepositFacilitiesUCModule module,
      Provider<IDepositRepository> repositoryProvider,
      Provider<ISchedulerProvider> schedulerProvider,
      Provider<IPaymentsToolbarSplitTitleUC> paymentsToolbarSplitTitleUCProvider,
      Provider<IAppFeatures> appFeaturesProvider) {
    // Only assignments happen here. No provider is queried or null-checked, so a null provider
    // first fails as a NullPointerException inside get().
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.schedulerProvider = schedulerProvider;
    this.paymentsToolbarSplitTitleUCProvider = paymentsToolbarSplitTitleUCProvider;
    this.appFeaturesProvider = appFeaturesProvider;
  }

  @Override
  public IDepositFacilitiesUC get() {
    // Each call queries the four providers left to right and keeps nothing, so two get() calls
    // invoke the module method twice.
    return providePaymentFacilitiesUC(module, repositoryProvider.get(), schedulerProvider.get(), paymentsToolbarSplitTitleUCProvider.get(), appFeaturesProvider.get());
  }

  public static DepositFacilitiesUCModule_ProvidePaymentFacilitiesUCFactory create(
      DepositFacilitiesUCModule module, Provider<IDepositRepository> repositoryProvider,
      Provider<ISchedulerProvider> schedulerProvider,
      Provider<IPaymentsToolbarSplitTitleUC> paymentsToolbarSplitTitleUCProvider,
      Provider<IAppFeatures> appFeaturesProvider) {
    return new DepositFacilitiesUCModule_ProvidePaymentFacilitiesUCFactory(module, repositoryProvider, schedulerProvider, paymentsToolbarSplitTitleUCProvider, appFeaturesProvider);
  }

  public static IDepositFacilitiesUC providePaymentFacilitiesUC(DepositFacilitiesUCModule module,
      IDepositRepository repository, ISchedulerProvider schedulerProvider,
      IPaymentsToolbarSplitTitleUC paymentsToolbarSplitTitleUC, IAppFeatures appFeatures) {
    // A null return from the module becomes a NullPointerException here instead of reaching the
    // caller.
    return Preconditions.checkNotNullFromProvides(module.providePaymentFacilitiesUC(repository, schedulerProvider, paymentsToolbarSplitTitleUC, appFeatures));
  }
}
