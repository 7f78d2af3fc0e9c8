/*
 * Creates NativeRulesViewDelegateFactory objects from providers of app features and a URL
 * formatter. get resolves both providers on each call and hands them, features first, to the
 * constructor through newInstance.
 */
package com.solrerix.ui.native_content.impl.rules;

import com.solrerix.ui.core.common.formatter.IUrlFormatter;
import com.meldalor.core.config.api.domain.IAppFeatures;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NativeRulesViewDelegateFactory_Factory implements Factory<NativeRulesViewDelegateFactory> {
  private final Provider<IAppFeatures> appFeaturesProvider;

  private final Provider<IUrlFormatter> urlFormatterProvider;

  public NativeRulesViewDelegateFactory_Factory(Provider<IAppFeatures> appFeaturesProvider,
      Provider<IUrlFormatter> urlFormatterProvider) {
    this.appFeaturesProvider = appFeaturesProvider;
    this.urlFormatterProvider = urlFormatterProvider;
  }

  @Override
  public NativeRulesViewDelegateFactory get() {
    // Builds a new object per call; this factory caches nothing.
    return newInstance(appFeaturesProvider.get(), urlFormatterProvider.get());
  }

  public static NativeRulesViewDelegateFactory_Factory create(
      Provider<IAppFeatures> appFeaturesProvider, Provider<IUrlFormatter> urlFormatterProvider) {
    return new NativeRulesViewDelegateFactory_Factory(appFeaturesProvider, urlFormatterProvider);
  }

  /**
   * Direct construction path for callers that already hold both resolved dependencies.
   */
  public static NativeRulesViewDelegateFactory newInstance(IAppFeatures appFeatures,
      IUrlFormatter urlFormatter) {
    return new NativeRulesViewDelegateFactory(appFeatures, urlFormatter);
  }
}
