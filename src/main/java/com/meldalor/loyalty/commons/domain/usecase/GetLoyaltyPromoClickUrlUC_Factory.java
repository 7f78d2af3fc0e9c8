/*
 * Creates GetLoyaltyPromoClickUrlUC for Dagger from the loyalty controller, a URL formatter and
 * the app feature set, each pulled from its own provider. get resolves the three providers and
 * delegates to newInstance, so the factory holds only providers and builds a new use case on each
 * call.
 */
package com.meldalor.loyalty.commons.domain.usecase;

import com.solrerix.ui.core.common.formatter.IUrlFormatter;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.loyalty.commons.domain.controller.ILoyaltyController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetLoyaltyPromoClickUrlUC_Factory implements Factory<GetLoyaltyPromoClickUrlUC> {
  private final Provider<ILoyaltyController> loyaltyControllerProvider;

  private final Provider<IUrlFormatter> urlFormatterProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  public GetLoyaltyPromoClickUrlUC_Factory(Provider<ILoyaltyController> loyaltyControllerProvider,
      Provider<IUrlFormatter> urlFormatterProvider, Provider<IAppFeatures> appFeaturesProvider) {
    this.loyaltyControllerProvider = loyaltyControllerProvider;
    this.urlFormatterProvider = urlFormatterProvider;
    this.appFeaturesProvider = appFeaturesProvider;
  }

  @Override
  public GetLoyaltyPromoClickUrlUC get() {
    // Providers are resolved left to right: loyalty controller, then URL formatter, then app
    // features; if one of them throws, the later ones are not called.
    return newInstance(loyaltyControllerProvider.get(), urlFormatterProvider.get(), appFeaturesProvider.get());
  }

  public static GetLoyaltyPromoClickUrlUC_Factory create(
      Provider<ILoyaltyController> loyaltyControllerProvider,
      Provider<IUrlFormatter> urlFormatterProvider, Provider<IAppFeatures> appFeaturesProvider) {
    return new GetLoyaltyPromoClickUrlUC_Factory(loyaltyControllerProvider, urlFormatterProvider, appFeaturesProvider);
  }

  /**
   * The three arguments get no null check and are passed to the constructor in the same order as
   * the fields.
   */
  public static GetLoyaltyPromoClickUrlUC newInstance(ILoyaltyController loyaltyController,
      IUrlFormatter urlFormatter, IAppFeatures appFeatures) {
    return new GetLoyaltyPromoClickUrlUC(loyaltyController, urlFormatter, appFeatures);
  }
}
