/*
 * Supplies CurrencyConverter instances: on each get() it resolves a session watcher, a currency
 * repository and a clock from their providers and passes them to newInstance, which constructs the
 * converter. The static create method is another way to build the factory.
 */
package com.meldalor.core.currency.domain;

import com.meldalor.core.clock.api.IClock;
import com.meldalor.core.currency.domain.internal.repository.ICurrencyRepository;
import com.meldalor.core.session.api.domain.ISessionController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CurrencyConverter_Factory implements Factory<CurrencyConverter> {
  private final Provider<ISessionController.Watcher> sessionWatcherProvider;

  private final Provider<ICurrencyRepository> currencyRepositoryProvider;

  private final Provider<IClock> clockProvider;

  public CurrencyConverter_Factory(Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<ICurrencyRepository> currencyRepositoryProvider, Provider<IClock> clockProvider) {
    this.sessionWatcherProvider = sessionWatcherProvider;
    this.currencyRepositoryProvider = currencyRepositoryProvider;
    this.clockProvider = clockProvider;
  }

  @Override
  public CurrencyConverter get() {
    // Every call constructs a new CurrencyConverter. The providers are asked in the order watcher,
    // repository, clock, and the clock reaches the constructor as serverClock.
    return newInstance(
        sessionWatcherProvider.get(), currencyRepositoryProvider.get(), clockProvider.get());
  }

  public static CurrencyConverter_Factory create(
      Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<ICurrencyRepository> currencyRepositoryProvider, Provider<IClock> clockProvider) {
    return new CurrencyConverter_Factory(
        sessionWatcherProvider, currencyRepositoryProvider, clockProvider);
  }

  /**
   * Usable without any providers when all three dependencies are already built.
   */
  public static CurrencyConverter newInstance(ISessionController.Watcher sessionWatcher,
      ICurrencyRepository currencyRepository, IClock serverClock) {
    return new CurrencyConverter(sessionWatcher, currencyRepository, serverClock);
  }
}
