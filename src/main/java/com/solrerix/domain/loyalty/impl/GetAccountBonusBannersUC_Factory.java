/*
 * Makes GetAccountBonusBannersUC objects for Dagger from a loyalty repository provider. The
 * provider is kept by create and resolved again on every get, and newInstance does the
 * construction.
 */
package com.solrerix.domain.loyalty.impl;

import com.solrerix.data.loyalty.api.ILoyaltyRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetAccountBonusBannersUC_Factory implements Factory<GetAccountBonusBannersUC> {
  private final Provider<ILoyaltyRepository> loyaltyRepositoryProvider;

  public GetAccountBonusBannersUC_Factory(
      Provider<ILoyaltyRepository> loyaltyRepositoryProvider) {
    this.loyaltyRepositoryProvider = loyaltyRepositoryProvider;
  }

  @Override
  public GetAccountBonusBannersUC get() {
    // No instance is kept between calls; each get returns a new GetAccountBonusBannersUC wrapping
    // whatever repository the provider returns.
    return newInstance(loyaltyRepositoryProvider.get());
  }

  public static GetAccountBonusBannersUC_Factory create(
      Provider<ILoyaltyRepository> loyaltyRepositoryProvider) {
    return new GetAccountBonusBannersUC_Factory(loyaltyRepositoryProvider);
  }

  public static GetAccountBonusBannersUC newInstance(ILoyaltyRepository loyaltyRepository) {
    return new GetAccountBonusBannersUC(loyaltyRepository);
  }
}
