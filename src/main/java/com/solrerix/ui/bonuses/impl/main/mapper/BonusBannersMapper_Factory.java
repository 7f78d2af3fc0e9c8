/*
 * Builds BonusBannersMapper objects for Dagger from a TimerMapper provider and an image-URL
 * formatter provider; get() resolves both and passes them to the static newInstance, which is the
 * only place in this class that calls the mapper's constructor.
 */
package com.solrerix.ui.bonuses.impl.main.mapper;

import com.solrerix.ui.core.common.formatter.IImageUrlFormatter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BonusBannersMapper_Factory implements Factory<BonusBannersMapper> {
  private final Provider<TimerMapper> timerMapperProvider;

  private final Provider<IImageUrlFormatter> imageUrlFormatterProvider;

  public BonusBannersMapper_Factory(Provider<TimerMapper> timerMapperProvider,
      Provider<IImageUrlFormatter> imageUrlFormatterProvider) {
    this.timerMapperProvider = timerMapperProvider;
    this.imageUrlFormatterProvider = imageUrlFormatterProvider;
  }

  @Override
  public BonusBannersMapper get() {
    // Both providers are queried on every call, left to right, so whether the mapper's
    // dependencies are shared depends only on how those providers are bound.
    return newInstance(timerMapperProvider.get(), imageUrlFormatterProvider.get());
  }

  public static BonusBannersMapper_Factory create(Provider<TimerMapper> timerMapperProvider,
      Provider<IImageUrlFormatter> imageUrlFormatterProvider) {
    return new BonusBannersMapper_Factory(timerMapperProvider, imageUrlFormatterProvider);
  }

  public static BonusBannersMapper newInstance(TimerMapper timerMapper,
      IImageUrlFormatter imageUrlFormatter) {
    return new BonusBannersMapper(timerMapper, imageUrlFormatter);
  }
}
