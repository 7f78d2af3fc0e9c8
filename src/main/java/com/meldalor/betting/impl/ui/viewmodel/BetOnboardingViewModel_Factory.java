/*
 * Builds BetOnboardingViewModel instances for Dagger from four providers held since construction:
 * scopes, schedulers, onboarding use case and app features. Each call to get() pulls one value
 * from every provider and hands them to newInstance, which passes them to the view model
 * constructor in that same order.
 */
package com.meldalor.betting.impl.ui.viewmodel;

import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.onboarding.api.domain.IOnboardingUC;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BetOnboardingViewModel_Factory implements Factory<BetOnboardingViewModel> {
  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<ISchedulerProvider> schedulersProvider;

  private final Provider<IOnboardingUC> onboardingUCProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  public BetOnboardingViewModel_Factory(Provider<IScopesProvider> scopesProvider,
      Provider<ISchedulerProvider> schedulersProvider, Provider<IOnboardingUC> onboardingUCProvider,
      Provider<IAppFeatures> appFeaturesProvider) {
    // Providers are stored without null checks, so a null one only fails, with a
    // NullPointerException, once get() reaches it.
    this.scopesProvider = scopesProvider;
    this.schedulersProvider = schedulersProvider;
    this.onboardingUCProvider = onboardingUCProvider;
    this.appFeaturesProvider = appFeaturesProvider;
  }

  @Override
  public BetOnboardingViewModel get() {
    // Java evaluates these arguments left to right, so the providers are queried in order from
    // scopes to app features, and each get() yields a new view model. Whether the dependencies
    // inside it are shared depends on how the providers are scoped. If one provider throws, the
    // later ones are not queried and no view model is built.
    return newInstance(scopesProvider.get(), schedulersProvider.get(), onboardingUCProvider.get(), appFeaturesProvider.get());
  }

  public static BetOnboardingViewModel_Factory create(
      Provider<IScopesProvider> scopesProvider,
      Provider<ISchedulerProvider> schedulersProvider,
      Provider<IOnboardingUC> onboardingUCProvider,
      Provider<IAppFeatures> appFeaturesProvider) {
    return new BetOnboardingViewModel_Factory(scopesProvider, schedulersProvider, onboardingUCProvider, appFeaturesProvider);
  }

  public static BetOnboardingViewModel newInstance(IScopesProvider scopesProvider,
      ISchedulerProvider schedulersProvider, IOnboardingUC onboardingUC, IAppFeatures appFeatures) {
    return new BetOnboardingViewModel(scopesProvider, schedulersProvider, onboardingUC, appFeatures);
  }
}
