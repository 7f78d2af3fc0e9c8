/*
 * Supplies BettingHistoryFilterViewModel objects through Dagger's Factory contract. It keeps one
 * Provider per constructor argument and resolves them only when an instance is requested. get()
 * pulls a value from each of the five providers and passes them, in constructor order, to
 * newInstance, which calls the constructor. create is the static way to build the factory from
 * providers. newInstance serves callers that already hold resolved values.
 */
package com.solrerix.bets.impl.ui.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.solrerix.bets.api.domain.uc.IGetBetTypesUC;
import com.solrerix.bets.impl.ui.mapper.BetHistoryToVOMapper;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.commons.async.ISchedulerProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BettingHistoryFilterViewModel_Factory implements Factory<BettingHistoryFilterViewModel> {
  /**
   * The five providers are stored as given, without null checks, so a null one fails with a
   * NullPointerException only when get() is called.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<ISchedulerProvider> schedulerProvider;

  private final Provider<IGetBetTypesUC> getBetTypesUCProvider;

  private final Provider<BetHistoryToVOMapper> mapperProvider;

  public BettingHistoryFilterViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<IScopesProvider> scopesProvider, Provider<ISchedulerProvider> schedulerProvider,
      Provider<IGetBetTypesUC> getBetTypesUCProvider, Provider<BetHistoryToVOMapper> mapperProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.scopesProvider = scopesProvider;
    this.schedulerProvider = schedulerProvider;
    this.getBetTypesUCProvider = getBetTypesUCProvider;
    this.mapperProvider = mapperProvider;
  }

  @Override
  public BettingHistoryFilterViewModel get() {
    // Every call asks all five providers again and constructs a distinct view model; if any
    // provider throws, no instance is built.
    return newInstance(savedStateHandleProvider.get(), scopesProvider.get(), schedulerProvider.get(), getBetTypesUCProvider.get(), mapperProvider.get());
  }

  public static BettingHistoryFilterViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<IScopesProvider> scopesProvider, Provider<ISchedulerProvider> schedulerProvider,
      Provider<IGetBetTypesUC> getBetTypesUCProvider, Provider<BetHistoryToVOMapper> mapperProvider) {
    return new BettingHistoryFilterViewModel_Factory(savedStateHandleProvider, scopesProvider, schedulerProvider, getBetTypesUCProvider, mapperProvider);
  }

  public static BettingHistoryFilterViewModel newInstance(SavedStateHandle savedStateHandle,
      IScopesProvider scopesProvider, ISchedulerProvider schedulerProvider,
      IGetBetTypesUC getBetTypesUC, BetHistoryToVOMapper mapper) {
    return new BettingHistoryFilterViewModel(savedStateHandle, scopesProvider, schedulerProvider, getBetTypesUC, mapper);
  }
}
