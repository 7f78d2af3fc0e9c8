/*
 * Builds SelectLocaleViewModel instances for Dagger from five javax.inject.Provider fields. The
 * create method and the constructor only store the providers. Each get() call resolves all five
 * and passes them to newInstance, which calls the constructor, so every call yields a new view
 * model whose dependencies are shared or fresh according to each provider's own scoping.
 */
package com.meldalor.feature.settings.impl.fon.ui.viewmodel;

import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.api.ui.locale.ILocaleManager;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.onboarding.api.domain.IOnboardingUC;
import com.meldalor.settings.api.repository.ILocaleSettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SelectLocaleViewModel_Factory implements Factory<SelectLocaleViewModel> {
  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<ISchedulerProvider> schedulersProvider;

  private final Provider<ILocaleSettingsRepository> localeSettingsRepositoryProvider;

  private final Provider<ILocaleManager> localeManagerProvider;

  private final Provider<IOnboardingUC> onboardingUCProvider;

  public SelectLocaleViewModel_Factory(Provider<IScopesProvider> scopesProvider,
      Provider<ISchedulerProvider> schedulersProvider,
      Provider<ILocaleSettingsRepository> localeSettingsRepositoryProvider,
      Provider<ILocaleManager> localeManagerProvider, Provider<IOnboardingUC> onboardingUCProvider) {
    // The providers are only stored here, and none is called until get(), so building the factory
    // cannot fail because a dependency fails to build.
    this.scopesProvider = scopesProvider;
    this.schedulersProvider = schedulersProvider;
    this.localeSettingsRepositoryProvider = localeSettingsRepositoryProvider;
    this.localeManagerProvider = localeManagerProvider;
    this.onboardingUCProvider = onboardingUCProvider;
  }

  @Override
  public SelectLocaleViewModel get() {
    // All five dependencies are resolved in argument order before the constructor runs, and if one
    // provider throws, creation stops at that point.
    return newInstance(scopesProvider.get(), schedulersProvider.get(), localeSettingsRepositoryProvider.get(), localeManagerProvider.get(), onboardingUCProvider.get());
  }

  public static SelectLocaleViewModel_Factory create(Provider<IScopesProvider> scopesProvider,
      Provider<ISchedulerProvider> schedulersProvider,
      Provider<ILocaleSettingsRepository> localeSettingsRepositoryProvider,
      Provider<ILocaleManager> localeManagerProvider,
      Provider<IOnboardingUC> onboardingUCProvider) {
    return new SelectLocaleViewModel_Factory(scopesProvider, schedulersProvider, localeSettingsRepositoryProvider, localeManagerProvider, onboardingUCProvider);
  }

  /**
   * A caller that already holds the dependencies can use this to build the view model directly.
   * The argument order mirrors the SelectLocaleViewModel constructor.
   */
  public static SelectLocaleViewModel newInstance(IScopesProvider scopesProvider,
      ISchedulerProvider schedulers, ILocaleSettingsRepository localeSettingsRepository,
      ILocaleManager localeManager, IOnboardingUC onboardingUC) {
    return new SelectLocaleViewModel(scopesProvider, schedulers, localeSettingsRepository, localeManager, onboardingUC);
  }
}
