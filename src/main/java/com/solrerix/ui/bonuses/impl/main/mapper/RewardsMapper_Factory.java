/*
 * Builds RewardsMapper objects for Dagger from six providers covering currency and date
 * formatting, timers, banner mapping, error-state mapping and the footer. The factory only stores
 * the providers; each get() resolves all six and forwards them through newInstance to the
 * constructor. BonusBannersMapper itself needs a TimerMapper, so one RewardsMapper may reach a
 * TimerMapper twice, and whether both are the same object depends on how TimerMapper is bound.
 */
package com.solrerix.ui.bonuses.impl.main.mapper;

import com.solrerix.ui.core.common.mapper.FResultToErrorStateMapper;
import com.solrerix.ui.footer.api.IFooterStateToFooterVOMapper;
import com.meldalor.core.api.data.dateformat.IDateFormatFactory;
import com.meldalor.core.money.api.domain.ICurrencyFormatter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RewardsMapper_Factory implements Factory<RewardsMapper> {
  private final Provider<ICurrencyFormatter> currencyFormatterProvider;

  private final Provider<IDateFormatFactory> dateFormatFactoryProvider;

  private final Provider<TimerMapper> timerMapperProvider;

  /**
   * Resolving this provider yields a BonusBannersMapper, whose own factory pulls a TimerMapper and
   * an image-URL formatter.
   */
  private final Provider<BonusBannersMapper> bonusBannersMapperProvider;

  private final Provider<FResultToErrorStateMapper> fResultToErrorStateMapperProvider;

  private final Provider<IFooterStateToFooterVOMapper> footerVOMapperProvider;

  public RewardsMapper_Factory(Provider<ICurrencyFormatter> currencyFormatterProvider,
      Provider<IDateFormatFactory> dateFormatFactoryProvider,
      Provider<TimerMapper> timerMapperProvider,
      Provider<BonusBannersMapper> bonusBannersMapperProvider,
      Provider<FResultToErrorStateMapper> fResultToErrorStateMapperProvider,
      Provider<IFooterStateToFooterVOMapper> footerVOMapperProvider) {
    this.currencyFormatterProvider = currencyFormatterProvider;
    this.dateFormatFactoryProvider = dateFormatFactoryProvider;
    this.timerMapperProvider = timerMapperProvider;
    this.bonusBannersMapperProvider = bonusBannersMapperProvider;
    this.fResultToErrorStateMapperProvider = fResultToErrorStateMapperProvider;
    this.footerVOMapperProvider = footerVOMapperProvider;
  }

  @Override
  public RewardsMapper get() {
    // Providers are resolved left to right in constructor order; an exception from any of them
    // propagates out of get() before the mapper is created.
    return newInstance(currencyFormatterProvider.get(), dateFormatFactoryProvider.get(), timerMapperProvider.get(), bonusBannersMapperProvider.get(), fResultToErrorStateMapperProvider.get(), footerVOMapperProvider.get());
  }

  public static RewardsMapper_Factory create(Provider<ICurrencyFormatter> currencyFormatterProvider,
      Provider<IDateFormatFactory> dateFormatFactoryProvider,
      Provider<TimerMapper> timerMapperProvider,
      Provider<BonusBannersMapper> bonusBannersMapperProvider,
      Provider<FResultToErrorStateMapper> fResultToErrorStateMapperProvider,
      Provider<IFooterStateToFooterVOMapper> footerVOMapperProvider) {
    return new RewardsMapper_Factory(currencyFormatterProvider, dateFormatFactoryProvider, timerMapperProvider, bonusBannersMapperProvider, fResultToErrorStateMapperProvider, footerVOMapperProvider);
  }

  /**
   * The parameter order here must match both the RewardsMapper constructor and the get() call; the
   * six types are distinct, so a mismatch fails to compile rather than miswiring.
   */
  public static RewardsMapper newInstance(ICurrencyFormatter currencyFormatter,
      IDateFormatFactory dateFormatFactory, TimerMapper timerMapper,
      BonusBannersMapper bonusBannersMapper, FResultToErrorStateMapper fResultToErrorStateMapper,
      IFooterStateToFooterVOMapper footerVOMapper) {
    return new RewardsMapper(currencyFormatter, dateFormatFactory, timerMapper, bonusBannersMapper, fResultToErrorStateMapper, footerVOMapper);
  }
}
