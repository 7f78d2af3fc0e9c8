/*
 * Supplies the withdrawal-blockers use case to Dagger: get resolves the loyalty controller and
 * hands it to the module method, which on this module is named provideLoyaltyMenuItemsUC and
 * returns ILoyaltyWithdrawalBlockersUC. The static provideLoyaltyMenuItemsUC is the only place the
 * module is called, so get and any direct caller share the same null check.
 */
package com.meldalor.loyalty.commons.di;

import com.meldalor.loyalty.api.domain.usecase.ILoyaltyWithdrawalBlockersUC;
import com.meldalor.loyalty.commons.domain.controller.ILoyaltyController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoyaltyWithdrawalBlockersUCModule_ProvideLoyaltyMenuItemsUCFactory implements Factory<ILoyaltyWithdrawalBlockersUC> {
  private final LoyaltyWithdrawalBlockersUCModule module;

  private final Provider<ILoyaltyController> loyaltyControllerProvider;

  public LoyaltyWithdrawalBlockersUCModule_ProvideLoyaltyMenuItemsUCFactory(
      LoyaltyWithdrawalBlockersUCModule module,
      Provider<ILoyaltyController> loyaltyControllerProvider) {
    this.module = module;
    this.loyaltyControllerProvider = loyaltyControllerProvider;
  }

  @Override
  public ILoyaltyWithdrawalBlockersUC get() {
    return provideLoyaltyMenuItemsUC(module, loyaltyControllerProvider.get());
  }

  public static LoyaltyWithdrawalBlockersUCModule_ProvideLoyaltyMenuItemsUCFactory create(
      LoyaltyWithdrawalBlockersUCModule module,
      Provider<ILoyaltyController> loyaltyControllerProvider) {
    return new LoyaltyWithdrawalBlockersUCModule_ProvideLoyaltyMenuItemsUCFactory(module, loyaltyControllerProvider);
  }

  public static ILoyaltyWithdrawalBlockersUC provideLoyaltyMenuItemsUC(
      LoyaltyWithdrawalBlockersUCModule module, ILoyaltyController loyaltyController) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null, so a
    // missing use case fails at injection time and is never handed on.
    return Preconditions.checkNotNullFromProvides(module.provideLoyaltyMenuItemsUC(loyaltyController));
  }
}
