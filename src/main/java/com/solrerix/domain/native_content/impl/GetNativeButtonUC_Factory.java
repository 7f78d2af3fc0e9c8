/*
 * Dagger factory that builds a new GetNativeButtonUC each time get() is called. It passes in an
 * app-config use case and a URL formatter, both taken from the two providers stored at
 * construction.
 */
package com.solrerix.domain.native_content.impl;

import com.solrerix.domain.core.config.api.IGetAppConfigUC;
import com.solrerix.ui.core.common.formatter.IUrlFormatter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetNativeButtonUC_Factory implements Factory<GetNativeButtonUC> {
  private final Provider<IGetAppConfigUC> getAppConfigUCProvider;

  private final Provider<IUrlFormatter> urlFormatterProvider;

  public GetNativeButtonUC_Factory(Provider<IGetAppConfigUC> getAppConfigUCProvider,
      Provider<IUrlFormatter> urlFormatterProvider) {
    this.getAppConfigUCProvider = getAppConfigUCProvider;
    this.urlFormatterProvider = urlFormatterProvider;
  }

  @Override
  public GetNativeButtonUC get() {
    // The providers are resolved here, not in the constructor, so each build receives whatever the
    // providers return at that moment.
    return newInstance(getAppConfigUCProvider.get(), urlFormatterProvider.get());
  }

  public static GetNativeButtonUC_Factory create(Provider<IGetAppConfigUC> getAppConfigUCProvider,
      Provider<IUrlFormatter> urlFormatterProvider) {
    return new GetNativeButtonUC_Factory(getAppConfigUCProvider, urlFormatterProvider);
  }

  /**
   * Builds the use case from instances already in hand, without a factory object; get() routes
   * through it so the constructor call lives in one place.
   */
  public static GetNativeButtonUC newInstance(IGetAppConfigUC getAppConfigUC,
      IUrlFormatter urlFormatter) {
    return new GetNativeButtonUC(getAppConfigUC, urlFormatter);
  }
}
