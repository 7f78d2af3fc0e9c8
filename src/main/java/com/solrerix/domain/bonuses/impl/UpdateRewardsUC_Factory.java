/*
 * Supplies UpdateRewardsUC instances by combining a dispatchers provider with the three update use
 * cases for free bets, bonuses and free spins. The four providers are kept unchanged from
 * construction, and each is asked for a value only when get() runs, after which newInstance calls
 * the constructor directly. The static create method and the public constructor are equivalent
 * ways to build the factory. newInstance lets callers that already hold the dependencies skip the
 * providers entirely.
 */
package com.solrerix.domain.bonuses.impl;

import com.solrerix.core.common.dispatchers.IDispatchersProvider;
import com.solrerix.domain.bonuses.api.IUpdateBonusesUC;
import com.solrerix.domain.bonuses.api.IUpdateFreeBetsUC;
import com.solrerix.domain.bonuses.api.IUpdateFreeSpinsUC;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateRewardsUC_Factory implements Factory<UpdateRewardsUC> {
  private final Provider<IDispatchersProvider> dispatchersProvider;

  private final Provider<IUpdateFreeBetsUC> updateFreeBetsUCProvider;

  private final Provider<IUpdateBonusesUC> updateBonusesUCProvider;

  private final Provider<IUpdateFreeSpinsUC> updateFreeSpinsUCProvider;

  public UpdateRewardsUC_Factory(Provider<IDispatchersProvider> dispatchersProvider,
      Provider<IUpdateFreeBetsUC> updateFreeBetsUCProvider,
      Provider<IUpdateBonusesUC> updateBonusesUCProvider,
      Provider<IUpdateFreeSpinsUC> updateFreeSpinsUCProvider) {
    this.dispatchersProvider = dispatchersProvider;
    this.updateFreeBetsUCProvider = updateFreeBetsUCProvider;
    this.updateBonusesUCProvider = updateBonusesUCProvider;
    this.updateFreeSpinsUCProvider = updateFreeSpinsUCProvider;
  }

  @Override
  public UpdateRewardsUC get() {
    // Providers are queried in constructor order: dispatchers, free bets, bonuses, then free
    // spins. A new UpdateRewardsUC is made on every call and none is cached here.
    return newInstance(dispatchersProvider.get(), updateFreeBetsUCProvider.get(), updateBonusesUCProvider.get(), updateFreeSpinsUCProvider.get());
  }

  public static UpdateRewardsUC_Factory create(Provider<IDispatchersProvider> dispatchersProvider,
      Provider<IUpdateFreeBetsUC> updateFreeBetsUCProvider,
      Provider<IUpdateBonusesUC> updateBonusesUCProvider,
      Provider<IUpdateFreeSpinsUC> updateFreeSpinsUCProvider) {
    return new UpdateRewardsUC_Factory(dispatchersProvider, updateFreeBetsUCProvider, updateBonusesUCProvider, updateFreeSpinsUCProvider);
  }

  /**
   * The parameter named dispatchers receives the resolved IDispatchersProvider value, not a
   * Provider wrapper.
   */
  public static UpdateRewardsUC newInstance(IDispatchersProvider dispatchers,
      IUpdateFreeBetsUC updateFreeBetsUC, IUpdateBonusesUC updateBonusesUC,
      IUpdateFreeSpinsUC updateFreeSpinsUC) {
    return new UpdateRewardsUC(dispatchers, updateFreeBetsUC, updateBonusesUC, updateFreeSpinsUC);
  }
}
