/*
 * Builds PromotionsMapper objects for Dagger from three providers: a JSON converter, a URL
 * formatter and a footer-state mapper. The providers are stored at construction and resolved only
 * when get() runs, so creating the factory touches none of these dependencies.
 */
package com.solrerix.ui.bonuses.impl.main.mapper;

import com.solrerix.ui.core.common.formatter.IUrlFormatter;
import com.solrerix.ui.footer.api.IFooterStateToFooterVOMapper;
import com.meldalor.core.commons.converter.IJSONConverter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PromotionsMapper_Factory implements Factory<PromotionsMapper> {
  private final Provider<IJSONConverter> jsonConverterProvider;

  private final Provider<IUrlFormatter> urlFormatterProvider;

  private final Provider<IFooterStateToFooterVOMapper> footerVOMapperProvider;

  public PromotionsMapper_Factory(Provider<IJSONConverter> jsonConverterProvider,
      Provider<IUrlFormatter> urlFormatterProvider,
      Provider<IFooterStateToFooterVOMapper> footerVOMapperProvider) {
    this.jsonConverterProvider = jsonConverterProvider;
    this.urlFormatterProvider = urlFormatterProvider;
    this.footerVOMapperProvider = footerVOMapperProvider;
  }

  @Override
  public PromotionsMapper get() {
    // Each call resolves all three providers afresh, left to right, and newInstance passes them to
    // the constructor in that same order.
    return newInstance(jsonConverterProvider.get(), urlFormatterProvider.get(), footerVOMapperProvider.get());
  }

  public static PromotionsMapper_Factory create(Provider<IJSONConverter> jsonConverterProvider,
      Provider<IUrlFormatter> urlFormatterProvider,
      Provider<IFooterStateToFooterVOMapper> footerVOMapperProvider) {
    return new PromotionsMapper_Factory(jsonConverterProvider, urlFormatterProvider, footerVOMapperProvider);
  }

  /**
   * Lets callers that already hold the three dependencies build a mapper without any providers.
   */
  public static PromotionsMapper newInstance(IJSONConverter jsonConverter,
      IUrlFormatter urlFormatter, IFooterStateToFooterVOMapper footerVOMapper) {
    return new PromotionsMapper(jsonConverter, urlFormatter, footerVOMapper);
  }
}
