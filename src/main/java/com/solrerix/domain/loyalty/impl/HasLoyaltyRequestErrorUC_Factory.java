/*
 * Supplies HasLoyaltyRequestErrorUC objects to Dagger from one loyalty repository provider. create
 * keeps the provider, and each get resolves it and builds the use case through newInstance.
 */
package com.solrerix.domain.loyalty.impl;

import com.solrerix.data.loyalty.api.ILoyaltyRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HasLoyaltyRequestErrorUC_Factory implements Factory<HasLoyaltyRequestErrorUC> {
  private final Provider<ILoyaltyRepository> loyaltyRepositoryProvider;

  public HasLoyaltyRequestErrorUC_Factory(
      Provider<ILoyaltyRepository> loyaltyRepositoryProvider) {
    this.loyaltyRepositoryProvider = loyaltyRepositoryProvider;
  }

  @Override
  public HasLoyaltyRequestErrorUC get() {
    // The provider is resolved on every call and a new use case is constructed each time, so
    // separate calls never share an instance from here.
    return newInstance(loyaltyRepositoryProvider.get());
  }

  public static HasLoyaltyRequestErrorUC_Factory create(
      Provider<ILoyaltyRepository> loyaltyRepositoryProvider) {
    return new HasLoyaltyRequestErrorUC_Factory(loyaltyRepositoryProvider);
  }

  public static HasLoyaltyRequestErrorUC newInstance(ILoyaltyRepository loyaltyRepository) {
    return new HasLoyaltyRequestErrorUC(loyaltyRepository);
  }
}
