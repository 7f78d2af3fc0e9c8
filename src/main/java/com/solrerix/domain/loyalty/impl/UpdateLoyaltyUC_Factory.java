/*
 * Builds UpdateLoyaltyUC objects for Dagger from a loyalty repository provider. create stores the
 * provider, and get resolves it per call and forwards the result to newInstance.
 */
package com.solrerix.domain.loyalty.impl;

import com.solrerix.data.loyalty.api.ILoyaltyRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateLoyaltyUC_Factory implements Factory<UpdateLoyaltyUC> {
  private final Provider<ILoyaltyRepository> loyaltyRepositoryProvider;

  public UpdateLoyaltyUC_Factory(Provider<ILoyaltyRepository> loyaltyRepositoryProvider) {
    this.loyaltyRepositoryProvider = loyaltyRepositoryProvider;
  }

  @Override
  public UpdateLoyaltyUC get() {
    // A fresh UpdateLoyaltyUC comes back on every call, built around whatever repository the
    // provider yields at that moment.
    return newInstance(loyaltyRepositoryProvider.get());
  }

  public static UpdateLoyaltyUC_Factory create(
      Provider<ILoyaltyRepository> loyaltyRepositoryProvider) {
    return new UpdateLoyaltyUC_Factory(loyaltyRepositoryProvider);
  }

  public static UpdateLoyaltyUC newInstance(ILoyaltyRepository loyaltyRepository) {
    return new UpdateLoyaltyUC(loyaltyRepository);
  }
}
