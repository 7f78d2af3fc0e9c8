/*
 * Creates BannersUC for Dagger by resolving the info-entities controller and the loyalty
 * controller from their providers and passing both to the BannersUC constructor through
 * newInstance.
 */
package com.meldalor.loyalty.commons.domain.usecase;

import com.meldalor.loyalty.commons.domain.controller.IInfoEntitiesController;
import com.meldalor.loyalty.commons.domain.controller.ILoyaltyController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BannersUC_Factory implements Factory<BannersUC> {
  private final Provider<IInfoEntitiesController> infoEntitiesControllerProvider;

  private final Provider<ILoyaltyController> loyaltyControllerProvider;

  public BannersUC_Factory(Provider<IInfoEntitiesController> infoEntitiesControllerProvider,
      Provider<ILoyaltyController> loyaltyControllerProvider) {
    this.infoEntitiesControllerProvider = infoEntitiesControllerProvider;
    this.loyaltyControllerProvider = loyaltyControllerProvider;
  }

  @Override
  public BannersUC get() {
    // Both controllers are fetched on every call, and a new BannersUC is built each time; whether
    // the controllers are shared between calls depends only on how their providers are bound.
    return newInstance(infoEntitiesControllerProvider.get(), loyaltyControllerProvider.get());
  }

  public static BannersUC_Factory create(
      Provider<IInfoEntitiesController> infoEntitiesControllerProvider,
      Provider<ILoyaltyController> loyaltyControllerProvider) {
    return new BannersUC_Factory(infoEntitiesControllerProvider, loyaltyControllerProvider);
  }

  /**
   * Arguments follow the constructor's order, with the info-entities controller first and the
   * loyalty controller second, and neither is checked for null.
   */
  public static BannersUC newInstance(IInfoEntitiesController infoEntitiesController,
      ILoyaltyController loyaltyController) {
    return new BannersUC(infoEntitiesController, loyaltyController);
  }
}
