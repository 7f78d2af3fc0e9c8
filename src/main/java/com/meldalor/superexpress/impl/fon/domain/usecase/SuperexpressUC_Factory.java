/*
 * Builds SuperexpressUC instances for Dagger from providers of the locale manager, the app
 * features and the superexpress repository. get() resolves the three providers at call time and
 * forwards the values through newInstance, which calls the constructor and produces a new use case
 * per call.
 */
package com.meldalor.superexpress.impl.fon.domain.usecase;

import com.meldalor.core.api.ui.locale.ILocaleManager;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.superexpress.impl.fon.domain.repository.ISuperexpressRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SuperexpressUC_Factory implements Factory<SuperexpressUC> {
  private final Provider<ILocaleManager> localeManagerProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  /**
   * The repository is requested through its interface type. The locale manager and app features
   * given to the use case come from this factory's own providers and are not read from the
   * repository, even though SuperexpressRepository_Factory also takes them.
   */
  private final Provider<ISuperexpressRepository> repositoryProvider;

  public SuperexpressUC_Factory(Provider<ILocaleManager> localeManagerProvider,
      Provider<IAppFeatures> appFeaturesProvider,
      Provider<ISuperexpressRepository> repositoryProvider) {
    this.localeManagerProvider = localeManagerProvider;
    this.appFeaturesProvider = appFeaturesProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SuperexpressUC get() {
    // Arguments are evaluated in order: locale manager, app features, then repository.
    return newInstance(localeManagerProvider.get(), appFeaturesProvider.get(), repositoryProvider.get());
  }

  public static SuperexpressUC_Factory create(Provider<ILocaleManager> localeManagerProvider,
      Provider<IAppFeatures> appFeaturesProvider,
      Provider<ISuperexpressRepository> repositoryProvider) {
    return new SuperexpressUC_Factory(localeManagerProvider, appFeaturesProvider, repositoryProvider);
  }

  public static SuperexpressUC newInstance(ILocaleManager localeManager,
      IAppFeatures appFeatures, ISuperexpressRepository repository) {
    return new SuperexpressUC(localeManager, appFeatures, repository);
  }
}
