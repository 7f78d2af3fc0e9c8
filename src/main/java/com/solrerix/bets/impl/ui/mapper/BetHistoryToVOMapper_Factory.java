/*
 * Builds BetHistoryToVOMapper for Dagger from five inputs: a BetHistoryOldToVOMapper, a currency
 * formatter, a date-format factory, app meta info and app features. The static create method wraps
 * five providers, and get() resolves each once, in that order, then passes the values to
 * newInstance, which calls the constructor. No result is kept, so each get() constructs a new
 * mapper. Whether the nested old-history mapper is shared depends only on what its provider
 * returns.
 */
package com.solrerix.bets.impl.ui.mapper;

import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.data.dateformat.IDateFormatFactory;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.money.api.domain.ICurrencyFormatter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BetHistoryToVOMapper_Factory implements Factory<BetHistoryToVOMapper> {
  /**
   * Supplies the older-format mapper that the new one receives. A BetHistoryOldToVOMapper_Factory
   * fits here, since a Factory is also a Provider.
   */
  private final Provider<BetHistoryOldToVOMapper> betHistoryOldToVOMapperProvider;

  private final Provider<ICurrencyFormatter> currencyFormatterProvider;

  private final Provider<IDateFormatFactory> dateFormatFactoryProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  public BetHistoryToVOMapper_Factory(
      Provider<BetHistoryOldToVOMapper> betHistoryOldToVOMapperProvider,
      Provider<ICurrencyFormatter> currencyFormatterProvider,
      Provider<IDateFormatFactory> dateFormatFactoryProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider, Provider<IAppFeatures> appFeaturesProvider) {
    this.betHistoryOldToVOMapperProvider = betHistoryOldToVOMapperProvider;
    this.currencyFormatterProvider = currencyFormatterProvider;
    this.dateFormatFactoryProvider = dateFormatFactoryProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.appFeaturesProvider = appFeaturesProvider;
  }

  @Override
  public BetHistoryToVOMapper get() {
    return newInstance(betHistoryOldToVOMapperProvider.get(), currencyFormatterProvider.get(), dateFormatFactoryProvider.get(), appMetaInfoProvider.get(), appFeaturesProvider.get());
  }

  public static BetHistoryToVOMapper_Factory create(
      Provider<BetHistoryOldToVOMapper> betHistoryOldToVOMapperProvider,
      Provider<ICurrencyFormatter> currencyFormatterProvider,
      Provider<IDateFormatFactory> dateFormatFactoryProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider, Provider<IAppFeatures> appFeaturesProvider) {
    return new BetHistoryToVOMapper_Factory(betHistoryOldToVOMapperProvider, currencyFormatterProvider, dateFormatFactoryProvider, appMetaInfoProvider, appFeaturesProvider);
  }

  /**
   * Takes the nested mapper as a ready instance, so a caller using this path must build it first,
   * for example with BetHistoryOldToVOMapper_Factory.newInstance.
   */
  public static BetHistoryToVOMapper newInstance(BetHistoryOldToVOMapper oldToVOMapper,
      ICurrencyFormatter currencyFormatter, IDateFormatFactory dateFormatFactory,
      IAppMetaInfo appMetaInfo, IAppFeatures appFeatures) {
    return new BetHistoryToVOMapper(oldToVOMapper, currencyFormatter, dateFormatFactory, appMetaInfo, appFeatures);
  }
}
