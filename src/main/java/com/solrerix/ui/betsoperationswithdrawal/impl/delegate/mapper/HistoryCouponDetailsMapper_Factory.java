/*
 * Builds HistoryCouponDetailsMapper objects for Dagger from two providers. Each get() call asks
 * both providers for a date-format factory and a currency formatter and hands them to newInstance,
 * which runs the mapper constructor. The static create wraps a pair of providers in a factory.
 * newInstance builds a mapper directly from dependencies that are already resolved.
 */
package com.solrerix.ui.betsoperationswithdrawal.impl.delegate.mapper;

import com.meldalor.core.api.data.dateformat.IDateFormatFactory;
import com.meldalor.core.money.api.domain.ICurrencyFormatter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HistoryCouponDetailsMapper_Factory implements Factory<HistoryCouponDetailsMapper> {
  private final Provider<IDateFormatFactory> dateFormatFactoryProvider;

  private final Provider<ICurrencyFormatter> currencyFormatterProvider;

  public HistoryCouponDetailsMapper_Factory(Provider<IDateFormatFactory> dateFormatFactoryProvider,
      Provider<ICurrencyFormatter> currencyFormatterProvider) {
    this.dateFormatFactoryProvider = dateFormatFactoryProvider;
    this.currencyFormatterProvider = currencyFormatterProvider;
  }

  @Override
  public HistoryCouponDetailsMapper get() {
    // Both providers are queried on every call, so each get() returns a new mapper. Whether its
    // dependencies are shared between mappers depends on how the providers are scoped.
    return newInstance(dateFormatFactoryProvider.get(), currencyFormatterProvider.get());
  }

  public static HistoryCouponDetailsMapper_Factory create(
      Provider<IDateFormatFactory> dateFormatFactoryProvider,
      Provider<ICurrencyFormatter> currencyFormatterProvider) {
    return new HistoryCouponDetailsMapper_Factory(dateFormatFactoryProvider, currencyFormatterProvider);
  }

  public static HistoryCouponDetailsMapper newInstance(IDateFormatFactory dateFormatFactory,
      ICurrencyFormatter currencyFormatter) {
    return new HistoryCouponDetailsMapper(dateFormatFactory, currencyFormatter);
  }
}
