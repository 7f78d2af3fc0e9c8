/*
 * Provides the Watcher view of the bet preferences controller. get() pulls a controller from the
 * provider and lets the module's companion method derive the Watcher from it. The static create
 * and providePreferencesWatcher offer the same construction without an instance of this factory.
 */
package com.meldalor.betting.commons.di;

import com.meldalor.betting.api.domain.controller.IBetPreferencesController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BetPreferencesControllerModule_Companion_ProvidePreferencesWatcherFactory implements Factory<IBetPreferencesController.Watcher> {
  /**
   * This field is only read inside get(), so the controller is not requested until a Watcher is
   * needed.
   */
  private final Provider<IBetPreferencesController> betPreferencesControllerProvider;

  public BetPreferencesControllerModule_Companion_ProvidePreferencesWatcherFactory(
      Provider<IBetPreferencesController> betPreferencesControllerProvider) {
    this.betPreferencesControllerProvider = betPreferencesControllerProvider;
  }

  @Override
  public IBetPreferencesController.Watcher get() {
    return providePreferencesWatcher(betPreferencesControllerProvider.get());
  }

  public static BetPreferencesControllerModule_Companion_ProvidePreferencesWatcherFactory create(
      Provider<IBetPreferencesController> betPreferencesControllerProvider) {
    return new BetPreferencesControllerModule_Companion_ProvidePreferencesWatcherFactory(betPreferencesControllerProvider);
  }

  public static IBetPreferencesController.Watcher providePreferencesWatcher(IBetPreferencesController controller) {
    // checkNotNullFromProvides rejects a null result with NullPointerException before it can be
    // injected.
    return Preconditions.checkNotNullFromProvides(BetPreferencesControllerModule.Companion.providePreferencesWatcher(controller));
  }
}
