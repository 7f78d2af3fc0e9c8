/*
 * Produces SuperexpressBetUC objects for Dagger. Six providers are kept: the superexpress use
 * case, the session controller, a profile watcher, and three views of the bet preference
 * controller (watcher, consumer and updater). get() resolves all six and passes them through the
 * static newInstance to the constructor, while create is the static way to build the factory
 * itself. No result is cached, so every get() builds a new use case.
 */
package com.meldalor.superexpress.impl.fon.domain.usecase;

import com.meldalor.betting.api.domain.controller.IBetPreferencesController;
import com.meldalor.core.profile.api.domain.IProfileController;
import com.meldalor.core.session.api.domain.ISessionController;
import com.meldalor.superexpress.api.domain.usecase.ISuperexpressUC;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SuperexpressBetUC_Factory implements Factory<SuperexpressBetUC> {
  private final Provider<ISuperexpressUC> superexpressUCProvider;

  /**
   * Unlike SuperexpressBetStateUC_Factory, which takes only ISessionController.Updater, this
   * factory takes the whole ISessionController.
   */
  private final Provider<ISessionController> sessionControllerProvider;

  private final Provider<IProfileController.Watcher> profileWatcherProvider;

  /**
   * The bet preference controller is injected as three separate interface views, Watcher, Consumer
   * and Updater, each with its own provider. This factory treats them as independent dependencies
   * and does not check whether they resolve to one controller.
   */
  private final Provider<IBetPreferencesController.Watcher> betPreferencesWatcherProvider;

  private final Provider<IBetPreferencesController.Consumer> betPreferencesConsumerProvider;

  private final Provider<IBetPreferencesController.Updater> betPreferencesUpdaterProvider;

  public SuperexpressBetUC_Factory(Provider<ISuperexpressUC> superexpressUCProvider,
      Provider<ISessionController> sessionControllerProvider,
      Provider<IProfileController.Watcher> profileWatcherProvider,
      Provider<IBetPreferencesController.Watcher> betPreferencesWatcherProvider,
      Provider<IBetPreferencesController.Consumer> betPreferencesConsumerProvider,
      Provider<IBetPreferencesController.Updater> betPreferencesUpdaterProvider) {
    this.superexpressUCProvider = superexpressUCProvider;
    this.sessionControllerProvider = sessionControllerProvider;
    this.profileWatcherProvider = profileWatcherProvider;
    this.betPreferencesWatcherProvider = betPreferencesWatcherProvider;
    this.betPreferencesConsumerProvider = betPreferencesConsumerProvider;
    this.betPreferencesUpdaterProvider = betPreferencesUpdaterProvider;
  }

  @Override
  public SuperexpressBetUC get() {
    // Providers are queried left to right, in constructor parameter order. If one throws, the
    // build stops and the providers after it are not queried.
    return newInstance(superexpressUCProvider.get(), sessionControllerProvider.get(), profileWatcherProvider.get(), betPreferencesWatcherProvider.get(), betPreferencesConsumerProvider.get(), betPreferencesUpdaterProvider.get());
  }

  public static SuperexpressBetUC_Factory create(
      Provider<ISuperexpressUC> superexpressUCProvider,
      Provider<ISessionController> sessionControllerProvider,
      Provider<IProfileController.Watcher> profileWatcherProvider,
      Provider<IBetPreferencesController.Watcher> betPreferencesWatcherProvider,
      Provider<IBetPreferencesController.Consumer> betPreferencesConsumerProvider,
      Provider<IBetPreferencesController.Updater> betPreferencesUpdaterProvider) {
    return new SuperexpressBetUC_Factory(superexpressUCProvider, sessionControllerProvider, profileWatcherProvider, betPreferencesWatcherProvider, betPreferencesConsumerProvider, betPreferencesUpdaterProvider);
  }

  /**
   * The parameter order here must stay in step with both get() and the SuperexpressBetUC
   * constructor. The three bet preference types are distinct interfaces, so swapping two of them
   * fails to compile rather than silently mixing them up.
   */
  public static SuperexpressBetUC newInstance(ISuperexpressUC superexpressUC,
      ISessionController sessionController, IProfileController.Watcher profileWatcher,
      IBetPreferencesController.Watcher betPreferencesWatcher,
      IBetPreferencesController.Consumer betPreferencesConsumer,
      IBetPreferencesController.Updater betPreferencesUpdater) {
    return new SuperexpressBetUC(superexpressUC, sessionController, profileWatcher, betPreferencesWatcher, betPreferencesConsumer, betPreferencesUpdater);
  }
}
