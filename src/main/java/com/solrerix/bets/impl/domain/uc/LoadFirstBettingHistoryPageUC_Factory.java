/*
 * Builds LoadFirstBettingHistoryPageUC objects for Dagger from four dependencies: the betting
 * history repository, the operations use case, the old betting history state use case and the app
 * feature settings. Each is held as a provider from construction. get resolves all four and passes
 * them to newInstance, which calls the constructor, so each get yields a new use case.
 */
package com.solrerix.bets.impl.domain.uc;

import com.solrerix.bets.api.domain.repository.IBettingHistoryRepository;
import com.solrerix.bets.api.domain.uc.IGetOldBettingHistoryStateUC;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.operations.api.domain.usecase.IOperationsUC;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoadFirstBettingHistoryPageUC_Factory implements Factory<LoadFirstBettingHistoryPageUC> {
  private final Provider<IBettingHistoryRepository> bettingHistoryRepositoryProvider;

  private final Provider<IOperationsUC> operationsUCProvider;

  private final Provider<IGetOldBettingHistoryStateUC> getOldBettingHistoryStateUCProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  public LoadFirstBettingHistoryPageUC_Factory(
      Provider<IBettingHistoryRepository> bettingHistoryRepositoryProvider,
      Provider<IOperationsUC> operationsUCProvider,
      Provider<IGetOldBettingHistoryStateUC> getOldBettingHistoryStateUCProvider,
      Provider<IAppFeatures> appFeaturesProvider) {
    this.bettingHistoryRepositoryProvider = bettingHistoryRepositoryProvider;
    this.operationsUCProvider = operationsUCProvider;
    this.getOldBettingHistoryStateUCProvider = getOldBettingHistoryStateUCProvider;
    this.appFeaturesProvider = appFeaturesProvider;
  }

  @Override
  public LoadFirstBettingHistoryPageUC get() {
    // The providers are resolved in constructor parameter order: repository, operations use case,
    // old state use case, then features. All four types differ, so a wrong order fails to compile
    // rather than mixing up arguments.
    return newInstance(bettingHistoryRepositoryProvider.get(), operationsUCProvider.get(), getOldBettingHistoryStateUCProvider.get(), appFeaturesProvider.get());
  }

  public static LoadFirstBettingHistoryPageUC_Factory create(
      Provider<IBettingHistoryRepository> bettingHistoryRepositoryProvider,
      Provider<IOperationsUC> operationsUCProvider,
      Provider<IGetOldBettingHistoryStateUC> getOldBettingHistoryStateUCProvider,
      Provider<IAppFeatures> appFeaturesProvider) {
    return new LoadFirstBettingHistoryPageUC_Factory(bettingHistoryRepositoryProvider, operationsUCProvider, getOldBettingHistoryStateUCProvider, appFeaturesProvider);
  }

  public static LoadFirstBettingHistoryPageUC newInstance(
      IBettingHistoryRepository bettingHistoryRepository, IOperationsUC operationsUC,
      IGetOldBettingHistoryStateUC getOldBettingHistoryStateUC, IAppFeatures appFeatures) {
    // newInstance lets code that already holds the four objects build the use case directly,
    // bypassing the providers and create.
    return new LoadFirstBettingHistoryPageUC(bettingHistoryRepository, operationsUC, getOldBettingHistoryStateUC, appFeatures);
  }
}
