/*
 * Supplies BonusesRepositoryMapper instances by holding a Provider for the currency formatter and
 * resolving it only when an instance is requested, so each get() builds a new mapper around
 * whatever formatter the provider returns at that moment.
 */
package com.solrerix.data.bonuses.impl;

import com.meldalor.core.money.api.domain.ICurrencyFormatter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BonusesRepositoryMapper_Factory implements Factory<BonusesRepositoryMapper> {
  private final Provider<ICurrencyFormatter> currencyFormatterProvider;

  public BonusesRepositoryMapper_Factory(
      Provider<ICurrencyFormatter> currencyFormatterProvider) {
    this.currencyFormatterProvider = currencyFormatterProvider;
  }

  @Override
  public BonusesRepositoryMapper get() {
    return newInstance(currencyFormatterProvider.get());
  }

  public static BonusesRepositoryMapper_Factory create(
      Provider<ICurrencyFormatter> currencyFormatterProvider) {
    return new BonusesRepositoryMapper_Factory(currencyFormatterProvider);
  }

  /**
   * Builds the mapper directly from a formatter the caller already holds, with no provider
   * involved.
   */
  public static BonusesRepositoryMapper newInstance(ICurrencyFormatter currencyFormatter) {
    return new BonusesRepositoryMapper(currencyFormatter);
  }
}
