/*
 * Produces SendScreenViewEventUC objects from the same two dependencies as the product event use
 * case: FirebaseAnalytics and IGetAppConfigUC. Providers for both are stored at construction, and
 * each get resolves them and forwards the values to newInstance.
 */
package com.solrerix.domain.analytics.impl;

import com.solrerix.domain.core.config.api.IGetAppConfigUC;
import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SendScreenViewEventUC_Factory implements Factory<SendScreenViewEventUC> {
  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  private final Provider<IGetAppConfigUC> getAppConfigUCProvider;

  public SendScreenViewEventUC_Factory(Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<IGetAppConfigUC> getAppConfigUCProvider) {
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
    this.getAppConfigUCProvider = getAppConfigUCProvider;
  }

  @Override
  public SendScreenViewEventUC get() {
    // FirebaseAnalytics is resolved before the app config use case. No instance is reused, so
    // repeated calls give distinct SendScreenViewEventUC objects.
    return newInstance(firebaseAnalyticsProvider.get(), getAppConfigUCProvider.get());
  }

  public static SendScreenViewEventUC_Factory create(
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<IGetAppConfigUC> getAppConfigUCProvider) {
    return new SendScreenViewEventUC_Factory(firebaseAnalyticsProvider, getAppConfigUCProvider);
  }

  public static SendScreenViewEventUC newInstance(FirebaseAnalytics firebaseAnalytics,
      IGetAppConfigUC getAppConfigUC) {
    // Direct construction path for callers that already hold both dependencies.
    return new SendScreenViewEventUC(firebaseAnalytics, getAppConfigUC);
  }
}
