/*
 * Builds FindHistoryCouponByBonusIDUC objects around the history repository, not the bonuses
 * repository. The history repository provider is held until get, which resolves it and passes the
 * value to newInstance for a fresh use case each time.
 */
package com.solrerix.domain.bonuses.impl;

import com.solrerix.data.history.api.IHistoryRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FindHistoryCouponByBonusIDUC_Factory implements Factory<FindHistoryCouponByBonusIDUC> {
  private final Provider<IHistoryRepository> historyRepositoryProvider;

  public FindHistoryCouponByBonusIDUC_Factory(
      Provider<IHistoryRepository> historyRepositoryProvider) {
    this.historyRepositoryProvider = historyRepositoryProvider;
  }

  @Override
  public FindHistoryCouponByBonusIDUC get() {
    return newInstance(historyRepositoryProvider.get());
  }

  public static FindHistoryCouponByBonusIDUC_Factory create(
      Provider<IHistoryRepository> historyRepositoryProvider) {
    return new FindHistoryCouponByBonusIDUC_Factory(historyRepositoryProvider);
  }

  public static FindHistoryCouponByBonusIDUC newInstance(IHistoryRepository historyRepository) {
    // Can be used on its own when the history repository is already resolved.
    return new FindHistoryCouponByBonusIDUC(historyRepository);
  }
}
