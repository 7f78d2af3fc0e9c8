/*
 * Builds ImageUrlFormatter objects. create stores a Provider of IUrlFormatter, and each get call
 * takes a value from it and passes it to newInstance, which calls the constructor.
 */
package com.solrerix.ui.core.common.formatter;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ImageUrlFormatter_Factory implements Factory<ImageUrlFormatter> {
  private final Provider<IUrlFormatter> urlFormatterProvider;

  public ImageUrlFormatter_Factory(Provider<IUrlFormatter> urlFormatterProvider) {
    this.urlFormatterProvider = urlFormatterProvider;
  }

  @Override
  public ImageUrlFormatter get() {
    // A new ImageUrlFormatter is made on every call. Any reuse of the formatter inside depends on
    // how the provider is scoped.
    return newInstance(urlFormatterProvider.get());
  }

  public static ImageUrlFormatter_Factory create(Provider<IUrlFormatter> urlFormatterProvider) {
    return new ImageUrlFormatter_Factory(urlFormatterProvider);
  }

  public static ImageUrlFormatter newInstance(IUrlFormatter urlFormatter) {
    return new ImageUrlFormatter(urlFormatter);
  }
}
