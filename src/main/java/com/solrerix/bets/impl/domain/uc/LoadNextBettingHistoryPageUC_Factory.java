/*
 * Builds LoadNextBettingHistoryPageUC objects for Dagger from five dependencies: the betting
 * history repository, the operations use case, the old betting history state use case, the app
 * feature settings and the locale manager. The factory keeps a provider for each from
 * construction. get resolves all five and passes them to newInstance, which calls the constructor,
 * so each get returns a new use case. Compared with the first-page factory, the only extra input
 * is the ILocaleManager.
 */
package com.solrerix.bets.impl.domain.uc;

import com.solrerix.bets.api.domain.repository.IBettingHistoryRepository;
import com.solrerix.bets.api.domain.uc.IGetOldBettingHistoryStateUC;
import com.meldalor.core.api.ui.locale.ILocaleManager;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.operations.api.domain.usecase.IOperationsUC;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoadNextBettingHistoryPageUC_Factory implements Factory<LoadNextBettingHistoryPageUC> {
  private final Provider<IBettingHistoryRepository> bettingHistoryRepositoryProvider;

  private final Provider<IOperationsUC> operationsUCProvider;

  private final Provider<IGetOldBettingHistoryStateUC> getOldBettingHistoryStateUCProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  /**
   * The locale manager provider is the one dependency this factory holds that the first-page
   * factory does not.
   */
  private final Provider<ILocaleManager> localeManagerProvider;

  public LoadNextBettingHistoryPageUC_Factory(
      Provider<IBettingHistoryRepository> bettingHistoryRepositoryProvider,
      Provider<IOperationsUC> operationsUCProvider,
      Provider<IGetOldBettingHistoryStateUC> getOldBettingHistoryStateUCProvider,
      Provider<IAppFeatures> appFeaturesProvider, Provider<ILocaleManager> localeManagerProvider) {
    this.bettingHistoryRepositoryProvider = bettingHistoryRepositoryProvider;
    this.operationsUCProvider = operationsUCProvider;
    this.getOldBettingHistoryStateUCProvider = getOldBettingHistoryStateUCProvider;
    this.appFeaturesProvider = appFeaturesProvider;
    this.localeManagerProvider = localeManagerProvider;
  }

  @Override
  public LoadNextBettingHistoryPageUC get() {
    // The providers are resolved in constructor parameter order, with the locale manager last. The
    // five types all differ, so a misordered argument list fails to compile.
    return newInstance(bettingHistoryRepositoryProvider.get(), operationsUCProvider.get(), getOldBettingHistoryStateUCProvider.get(), appFeaturesProvider.get(), localeManagerProvider.get());
  }

  public static LoadNextBettingHistoryPageUC_Factory create(
      Provider<IBettingHistoryRepository> bettingHistoryRepositoryProvider,
      Provider<IOperationsUC> operationsUCProvider,
      Provider<IGetOldBettingHistoryStateUC> getOldBettingHistoryStateUCProvider,
      Provider<IAppFeatures> appFeaturesProvider, Provider<ILocaleManager> localeManagerProvider) {
    return new LoadNextBettingHistoryPageUC_Factory(bettingHistoryRepositoryProvider, operationsUCProvider, getOldBettingHistoryStateUCProvider, appFeaturesProvider, localeManagerProvider);
  }

  public static LoadNextBettingHistoryPageUC newInstance(
      IBettingHistoryRepository bettingHistoryRepository, IOperationsUC operationsUC,
      IGetOldBettingHistoryStateUC getOldBettingHistoryStateUC, IAppFeatures appFeatures,
      ILocaleManager localeManager) {
    // newInstance builds the use case straight from already resolved objects, for callers that do
    // not go through the providers.
    return new LoadNextBettingHistoryPageUC(bettingHistoryRepository, operationsUC, getOldBettingHistoryStateUC, appFeatures, localeManager);
  }
}
