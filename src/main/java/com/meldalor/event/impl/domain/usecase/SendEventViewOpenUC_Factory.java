/*
 * Creates SendEventViewOpenUC objects, each wrapping the analytics controller taken from the
 * single stored provider.
 */
package com.meldalor.event.impl.domain.usecase;

import com.meldalor.analytics.api.domain.controller.IAnalyticsController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SendEventViewOpenUC_Factory implements Factory<SendEventViewOpenUC> {
  private final Provider<IAnalyticsController> analyticsControllerProvider;

  public SendEventViewOpenUC_Factory(Provider<IAnalyticsController> analyticsControllerProvider) {
    this.analyticsControllerProvider = analyticsControllerProvider;
  }

  @Override
  public SendEventViewOpenUC get() {
    // Every call constructs a new use case. Whether they share one analytics controller depends on
    // the provider's binding.
    return newInstance(analyticsControllerProvider.get());
  }

  public static SendEventViewOpenUC_Factory create(
      Provider<IAnalyticsController> analyticsControllerProvider) {
    return new SendEventViewOpenUC_Factory(analyticsControllerProvider);
  }

  public static SendEventViewOpenUC newInstance(IAnalyticsController analyticsController) {
    return new SendEventViewOpenUC(analyticsController);
  }
}
