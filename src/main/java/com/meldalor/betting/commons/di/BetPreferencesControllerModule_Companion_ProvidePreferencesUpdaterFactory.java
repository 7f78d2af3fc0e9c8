/*
 * Builds the Updater view of the bet preferences controller for injection. get() asks the provider
 * for a controller and passes it through the module's companion method. The static create and
 * providePreferencesUpdater let wiring build the factory, or run the providing step directly on a
 * controller it already holds.
 */
package com.meldalor.betting.commons.di;

import com.meldalor.betting.api.domain.controller.IBetPreferencesController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BetPreferencesControllerModule_Companion_ProvidePreferencesUpdaterFactory implements Factory<IBetPreferencesController.Updater> {
  private final Provider<IBetPreferencesController> betPreferencesControllerProvider;

  public BetPreferencesControllerModule_Companion_ProvidePreferencesUpdaterFactory(
      Provider<IBetPreferencesController> betPreferencesControllerProvider) {
    this.betPreferencesControllerProvider = betPreferencesControllerProvider;
  }

  @Override
  public IBetPreferencesController.Updater get() {
    // Each call resolves the controller afresh. This factory keeps no Updater between calls.
    return providePreferencesUpdater(betPreferencesControllerProvider.get());
  }

  public static BetPreferencesControllerModule_Companion_ProvidePreferencesUpdaterFactory create(
      Provider<IBetPreferencesController> betPreferencesControllerProvider) {
    return new BetPreferencesControllerModule_Companion_ProvidePreferencesUpdaterFactory(betPreferencesControllerProvider);
  }

  public static IBetPreferencesController.Updater providePreferencesUpdater(IBetPreferencesController controller) {
    // A null return from the companion method ends in NullPointerException here, so injected
    // Updaters are never null.
    return Preconditions.checkNotNullFromProvides(BetPreferencesControllerModule.Companion.providePreferencesUpdater(controller));
  }
}
