/*
 * Dagger factory that produces a new ParseMarkdownUC on each get() call. It passes in an image-URL
 * formatter and a URL formatter, both taken from the providers held since construction.
 */
package com.solrerix.domain.native_content.impl;

import com.solrerix.ui.core.common.formatter.IImageUrlFormatter;
import com.solrerix.ui.core.common.formatter.IUrlFormatter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ParseMarkdownUC_Factory implements Factory<ParseMarkdownUC> {
  private final Provider<IImageUrlFormatter> imageUrlFormatterProvider;

  private final Provider<IUrlFormatter> urlFormatterProvider;

  public ParseMarkdownUC_Factory(Provider<IImageUrlFormatter> imageUrlFormatterProvider,
      Provider<IUrlFormatter> urlFormatterProvider) {
    this.imageUrlFormatterProvider = imageUrlFormatterProvider;
    this.urlFormatterProvider = urlFormatterProvider;
  }

  @Override
  public ParseMarkdownUC get() {
    // Each call asks both providers afresh, so the providers' scoping decides whether the
    // formatter instances are shared between parsers.
    return newInstance(imageUrlFormatterProvider.get(), urlFormatterProvider.get());
  }

  public static ParseMarkdownUC_Factory create(
      Provider<IImageUrlFormatter> imageUrlFormatterProvider,
      Provider<IUrlFormatter> urlFormatterProvider) {
    return new ParseMarkdownUC_Factory(imageUrlFormatterProvider, urlFormatterProvider);
  }

  /**
   * Usable without a factory object when both formatters are already at hand.
   */
  public static ParseMarkdownUC newInstance(IImageUrlFormatter imageUrlFormatter,
      IUrlFormatter urlFormatter) {
    return new ParseMarkdownUC(imageUrlFormatter, urlFormatter);
  }
}
