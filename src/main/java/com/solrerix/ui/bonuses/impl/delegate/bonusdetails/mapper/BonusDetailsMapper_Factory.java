/*
 * Builds BonusDetailsMapper instances from a timer mapper, an error-state mapper and an image URL
 * formatter, each held behind a javax.inject Provider. The static create method wraps three
 * providers in a factory. Each call to get resolves the providers and hands their values to
 * newInstance. newInstance calls the mapper constructor directly, so code that already holds the
 * three objects can build a mapper without any providers.
 */
package com.solrerix.ui.bonuses.impl.delegate.bonusdetails.mapper;

import com.solrerix.ui.bonuses.impl.main.mapper.TimerMapper;
import com.solrerix.ui.core.common.formatter.IImageUrlFormatter;
import com.solrerix.ui.core.common.mapper.FResultToErrorStateMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BonusDetailsMapper_Factory implements Factory<BonusDetailsMapper> {
  private final Provider<TimerMapper> timerMapperProvider;

  private final Provider<FResultToErrorStateMapper> fResultToErrorStateMapperProvider;

  private final Provider<IImageUrlFormatter> imageUrlFormatterProvider;

  public BonusDetailsMapper_Factory(Provider<TimerMapper> timerMapperProvider,
      Provider<FResultToErrorStateMapper> fResultToErrorStateMapperProvider,
      Provider<IImageUrlFormatter> imageUrlFormatterProvider) {
    this.timerMapperProvider = timerMapperProvider;
    this.fResultToErrorStateMapperProvider = fResultToErrorStateMapperProvider;
    this.imageUrlFormatterProvider = imageUrlFormatterProvider;
  }

  @Override
  public BonusDetailsMapper get() {
    // Each call asks all three providers again and builds a new BonusDetailsMapper, so one factory
    // can yield many mappers; whether their dependencies are shared depends on the providers
    // passed in.
    return newInstance(timerMapperProvider.get(), fResultToErrorStateMapperProvider.get(), imageUrlFormatterProvider.get());
  }

  public static BonusDetailsMapper_Factory create(Provider<TimerMapper> timerMapperProvider,
      Provider<FResultToErrorStateMapper> fResultToErrorStateMapperProvider,
      Provider<IImageUrlFormatter> imageUrlFormatterProvider) {
    return new BonusDetailsMapper_Factory(timerMapperProvider, fResultToErrorStateMapperProvider, imageUrlFormatterProvider);
  }

  /**
   * The arguments go positionally to the BonusDetailsMapper constructor and are not checked here,
   * so a null argument reaches the mapper unchanged.
   */
  public static BonusDetailsMapper newInstance(TimerMapper timerMapper,
      FResultToErrorStateMapper fResultToErrorStateMapper, IImageUrlFormatter imageUrlFormatter) {
    return new BonusDetailsMapper(timerMapper, fResultToErrorStateMapper, imageUrlFormatter);
  }
}
