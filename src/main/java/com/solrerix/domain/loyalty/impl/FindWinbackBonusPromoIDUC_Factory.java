/*
 * Supplies FindWinbackBonusPromoIDUC objects to Dagger from one loyalty repository provider.
 * create stores the provider, get resolves it on each call, and newInstance runs the constructor.
 */
package com.solrerix.domain.loyalty.impl;

import com.solrerix.data.loyalty.api.ILoyaltyRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FindWinbackBonusPromoIDUC_Factory implements Factory<FindWinbackBonusPromoIDUC> {
  private final Provider<ILoyaltyRepository> loyaltyRepositoryProvider;

  public FindWinbackBonusPromoIDUC_Factory(
      Provider<ILoyaltyRepository> loyaltyRepositoryProvider) {
    this.loyaltyRepositoryProvider = loyaltyRepositoryProvider;
  }

  @Override
  public FindWinbackBonusPromoIDUC get() {
    // Each call resolves the provider again and builds a new use case, so this factory never hands
    // out a shared instance.
    return newInstance(loyaltyRepositoryProvider.get());
  }

  public static FindWinbackBonusPromoIDUC_Factory create(
      Provider<ILoyaltyRepository> loyaltyRepositoryProvider) {
    return new FindWinbackBonusPromoIDUC_Factory(loyaltyRepositoryProvider);
  }

  public static FindWinbackBonusPromoIDUC newInstance(ILoyaltyRepository loyaltyRepository) {
    return new FindWinbackBonusPromoIDUC(loyaltyRepository);
  }
}
