/*
 * Creates SendProductEventUC objects, pairing a FirebaseAnalytics instance with an
 * IGetAppConfigUC. Both are held as providers until get runs, which resolves them in that order
 * and passes them to newInstance. newInstance can also be called directly with ready-made values.
 */
package com.solrerix.domain.analytics.impl;

import com.solrerix.domain.core.config.api.IGetAppConfigUC;
import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SendProductEventUC_Factory implements Factory<SendProductEventUC> {
  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  private final Provider<IGetAppConfigUC> getAppConfigUCProvider;

  public SendProductEventUC_Factory(Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<IGetAppConfigUC> getAppConfigUCProvider) {
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
    this.getAppConfigUCProvider = getAppConfigUCProvider;
  }

  @Override
  public SendProductEventUC get() {
    // Each call builds a new SendProductEventUC. Whether the two dependencies are shared across
    // calls depends only on what the providers return.
    return newInstance(firebaseAnalyticsProvider.get(), getAppConfigUCProvider.get());
  }

  public static SendProductEventUC_Factory create(
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<IGetAppConfigUC> getAppConfigUCProvider) {
    return new SendProductEventUC_Factory(firebaseAnalyticsProvider, getAppConfigUCProvider);
  }

  public static SendProductEventUC newInstance(FirebaseAnalytics firebaseAnalytics,
      IGetAppConfigUC getAppConfigUC) {
    return new SendProductEventUC(firebaseAnalytics, getAppConfigUC);
  }
}
