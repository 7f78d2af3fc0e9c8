/*
 * Supplies LoyaltyRepository objects from a dispatchers provider and an ILoyaltyController, each
 * resolved from its own stored provider. get() resolves both and passes them to newInstance, which
 * calls the repository's constructor. No instance is cached, so two calls give two repositories.
 */
package com.solrerix.data.loyalty.impl;

import com.solrerix.core.common.dispatchers.IDispatchersProvider;
import com.meldalor.loyalty.commons.domain.controller.ILoyaltyController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoyaltyRepository_Factory implements Factory<LoyaltyRepository> {
  private final Provider<IDispatchersProvider> dispatchersProvider;

  private final Provider<ILoyaltyController> loyaltyControllerProvider;

  public LoyaltyRepository_Factory(Provider<IDispatchersProvider> dispatchersProvider,
      Provider<ILoyaltyController> loyaltyControllerProvider) {
    this.dispatchersProvider = dispatchersProvider;
    this.loyaltyControllerProvider = loyaltyControllerProvider;
  }

  @Override
  public LoyaltyRepository get() {
    // Dispatchers are resolved before the controller, matching the constructor's parameter order.
    // A failure in either provider stops construction.
    return newInstance(dispatchersProvider.get(), loyaltyControllerProvider.get());
  }

  public static LoyaltyRepository_Factory create(Provider<IDispatchersProvider> dispatchersProvider,
      Provider<ILoyaltyController> loyaltyControllerProvider) {
    return new LoyaltyRepository_Factory(dispatchersProvider, loyaltyControllerProvider);
  }

  public static LoyaltyRepository newInstance(IDispatchersProvider dispatchersProvider,
      ILoyaltyController loyaltyController) {
    return new LoyaltyRepository(dispatchersProvider, loyaltyController);
  }
}
