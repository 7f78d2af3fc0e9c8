/*
 * Dagger factory for GetNativeRulesUC, which needs five collaborators: the app-config use case,
 * the content and locale repositories, and URL and image-URL formatters. The constructor only
 * stores the five providers, and nothing is resolved until get() runs. Each get() call yields a
 * fresh instance. create() and the constructor are two equivalent ways to build the factory.
 * newInstance() is the single place where the order of the use case's constructor arguments is
 * fixed.
 */
package com.solrerix.domain.native_content.impl;

import com.solrerix.data.content.api.IContentRepository;
import com.solrerix.data.locale.api.ILocaleRepository;
import com.solrerix.domain.core.config.api.IGetAppConfigUC;
import com.solrerix.ui.core.common.formatter.IImageUrlFormatter;
import com.solrerix.ui.core.common.formatter.IUrlFormatter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetNativeRulesUC_Factory implements Factory<GetNativeRulesUC> {
  private final Provider<IGetAppConfigUC> getAppConfigUCProvider;

  private final Provider<IContentRepository> contentRepositoryProvider;

  private final Provider<ILocaleRepository> localeRepositoryProvider;

  private final Provider<IUrlFormatter> urlFormatterProvider;

  private final Provider<IImageUrlFormatter> imageUrlFormatterProvider;

  public GetNativeRulesUC_Factory(Provider<IGetAppConfigUC> getAppConfigUCProvider,
      Provider<IContentRepository> contentRepositoryProvider,
      Provider<ILocaleRepository> localeRepositoryProvider,
      Provider<IUrlFormatter> urlFormatterProvider,
      Provider<IImageUrlFormatter> imageUrlFormatterProvider) {
    this.getAppConfigUCProvider = getAppConfigUCProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.localeRepositoryProvider = localeRepositoryProvider;
    this.urlFormatterProvider = urlFormatterProvider;
    this.imageUrlFormatterProvider = imageUrlFormatterProvider;
  }

  @Override
  public GetNativeRulesUC get() {
    // Each of the five providers is asked for its value once per call, left to right, matching
    // newInstance's parameter order.
    return newInstance(getAppConfigUCProvider.get(), contentRepositoryProvider.get(), localeRepositoryProvider.get(), urlFormatterProvider.get(), imageUrlFormatterProvider.get());
  }

  /**
   * Static shorthand for the constructor, taking the same five providers in the same order.
   */
  public static GetNativeRulesUC_Factory create(Provider<IGetAppConfigUC> getAppConfigUCProvider,
      Provider<IContentRepository> contentRepositoryProvider,
      Provider<ILocaleRepository> localeRepositoryProvider,
      Provider<IUrlFormatter> urlFormatterProvider,
      Provider<IImageUrlFormatter> imageUrlFormatterProvider) {
    return new GetNativeRulesUC_Factory(getAppConfigUCProvider, contentRepositoryProvider, localeRepositoryProvider, urlFormatterProvider, imageUrlFormatterProvider);
  }

  /**
   * The argument order here must match GetNativeRulesUC's constructor, because get() and any
   * direct callers depend on it.
   */
  public static GetNativeRulesUC newInstance(IGetAppConfigUC getAppConfigUC,
      IContentRepository contentRepository, ILocaleRepository localeRepository,
      IUrlFormatter urlFormatter, IImageUrlFormatter imageUrlFormatter) {
    return new GetNativeRulesUC(getAppConfigUC, contentRepository, localeRepository, urlFormatter, imageUrlFormatter);
  }
}
