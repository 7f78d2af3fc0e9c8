/*
 * Supplies the loyalty menu-items use case to Dagger by resolving the loyalty controller from its
 * provider and passing it to the module's provideLoyaltyMenuItemsUC method. The instance path,
 * get, and the static path share provideLoyaltyMenuItemsUC, so both apply the same null check to
 * the module's result.
 */
package com.meldalor.loyalty.commons.di;

import com.meldalor.loyalty.api.domain.usecase.ILoyaltyMenuItemsUC;
import com.meldalor.loyalty.commons.domain.controller.ILoyaltyController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoyaltyMenuItemsUCModule_ProvideLoyaltyMenuItemsUCFactory implements Factory<ILoyaltyMenuItemsUC> {
  private final LoyaltyMenuItemsUCModule module;

  private final Provider<ILoyaltyController> loyaltyControllerProvider;

  public LoyaltyMenuItemsUCModule_ProvideLoyaltyMenuItemsUCFactory(LoyaltyMenuItemsUCModule module,
      Provider<ILoyaltyController> loyaltyControllerProvider) {
    this.module = module;
    this.loyaltyControllerProvider = loyaltyControllerProvider;
  }

  @Override
  public ILoyaltyMenuItemsUC get() {
    // The controller is fetched on every get call, so the binding of its provider decides whether
    // the same controller is reused across calls.
    return provideLoyaltyMenuItemsUC(module, loyaltyControllerProvider.get());
  }

  public static LoyaltyMenuItemsUCModule_ProvideLoyaltyMenuItemsUCFactory create(
      LoyaltyMenuItemsUCModule module, Provider<ILoyaltyController> loyaltyControllerProvider) {
    return new LoyaltyMenuItemsUCModule_ProvideLoyaltyMenuItemsUCFactory(module, loyaltyControllerProvider);
  }

  public static ILoyaltyMenuItemsUC provideLoyaltyMenuItemsUC(LoyaltyMenuItemsUCModule module,
      ILoyaltyController loyaltyController) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so a
    // missing use case fails here and not later in the class that receives it.
    return Preconditions.checkNotNullFromProvides(module.provideLoyaltyMenuItemsUC(loyaltyController));
  }
}
