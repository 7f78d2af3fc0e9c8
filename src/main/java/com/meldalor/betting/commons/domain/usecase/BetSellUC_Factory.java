/*
 * Assembles BetSellUC from seven dependencies. These are schedulers, the bet controller, two views
 * of the profile controller (Consumer and Watcher), two views of the bet preferences controller
 * (Watcher and Updater) and a currency formatter. The constructor only stores one provider per
 * dependency. get() resolves all seven and passes them to newInstance, the single point that calls
 * the BetSellUC constructor. Each view of a controller comes through its own provider, so
 * BetSellUC receives the profile Consumer and Watcher as separate objects.
 */
package com.meldalor.betting.commons.domain.usecase;

import com.meldalor.betting.api.domain.controller.IBetController;
import com.meldalor.betting.api.domain.controller.IBetPreferencesController;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.money.api.domain.ICurrencyFormatter;
import com.meldalor.core.profile.api.domain.IProfileController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BetSellUC_Factory implements Factory<BetSellUC> {
  private final Provider<ISchedulerProvider> schedulersProvider;

  private final Provider<IBetController> betControllerProvider;

  /**
   * The profile Consumer and the profile Watcher come from separate providers, declared at 189 and
   * 195. The order they are declared in here is not the order of the constructor arguments.
   */
  private final Provider<IProfileController.Consumer> profileConsumerProvider;

  /**
   * The bet preferences Watcher and Updater sit next to each other, and keep that order in both
   * get() and newInstance.
   */
  private final Provider<IBetPreferencesController.Watcher> betPreferencesWatcherProvider;

  private final Provider<IBetPreferencesController.Updater> betPreferencesUpdaterProvider;

  private final Provider<IProfileController.Watcher> profileWatcherProvider;

  private final Provider<ICurrencyFormatter> currencyFormatterProvider;

  /**
   * The constructor resolves nothing. This keeps building the graph cheap and leaves each upstream
   * object to be created when get() runs.
   */
  public BetSellUC_Factory(Provider<ISchedulerProvider> schedulersProvider,
      Provider<IBetController> betControllerProvider,
      Provider<IProfileController.Consumer> profileConsumerProvider,
      Provider<IBetPreferencesController.Watcher> betPreferencesWatcherProvider,
      Provider<IBetPreferencesController.Updater> betPreferencesUpdaterProvider,
      Provider<IProfileController.Watcher> profileWatcherProvider,
      Provider<ICurrencyFormatter> currencyFormatterProvider) {
    this.schedulersProvider = schedulersProvider;
    this.betControllerProvider = betControllerProvider;
    this.profileConsumerProvider = profileConsumerProvider;
    this.betPreferencesWatcherProvider = betPreferencesWatcherProvider;
    this.betPreferencesUpdaterProvider = betPreferencesUpdaterProvider;
    this.profileWatcherProvider = profileWatcherProvider;
    this.currencyFormatterProvider = currencyFormatterProvider;
  }

  @Override
  public BetSellUC get() {
    // The seven get() calls run left to right in parameter order. The first provider that throws
    // stops the rest and prevents construction. With no caching in this class, each call yields a
    // new BetSellUC.
    return newInstance(schedulersProvider.get(), betControllerProvider.get(), profileConsumerProvider.get(), betPreferencesWatcherProvider.get(), betPreferencesUpdaterProvider.get(), profileWatcherProvider.get(), currencyFormatterProvider.get());
  }

  public static BetSellUC_Factory create(Provider<ISchedulerProvider> schedulersProvider,
      Provider<IBetController> betControllerProvider,
      Provider<IProfileController.Consumer> profileConsumerProvider,
      Provider<IBetPreferencesController.Watcher> betPreferencesWatcherProvider,
      Provider<IBetPreferencesController.Updater> betPreferencesUpdaterProvider,
      Provider<IProfileController.Watcher> profileWatcherProvider,
      Provider<ICurrencyFormatter> currencyFormatterProvider) {
    // create only wraps the providers. Nothing is resolved until get() is called on the result.
    return new BetSellUC_Factory(schedulersProvider, betControllerProvider, profileConsumerProvider, betPreferencesWatcherProvider, betPreferencesUpdaterProvider, profileWatcherProvider, currencyFormatterProvider);
  }

  /**
   * Parameters are positional: schedulers, bet controller, profile Consumer, preferences Watcher,
   * preferences Updater, profile Watcher, formatter. Anything that adds or reorders a BetSellUC
   * constructor argument has to change this list, create, the fields and get() together.
   */
  public static BetSellUC newInstance(ISchedulerProvider schedulers, IBetController betController,
      IProfileController.Consumer profileConsumer,
      IBetPreferencesController.Watcher betPreferencesWatcher,
      IBetPreferencesController.Updater betPreferencesUpdater,
      IProfileController.Watcher profileWatcher, ICurrencyFormatter currencyFormatter) {
    return new BetSellUC(schedulers, betController, profileConsumer, betPreferencesWatcher, betPreferencesUpdater, profileWatcher, currencyFormatter);
  }
}
