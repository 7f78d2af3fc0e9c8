/*
 * Constructs BetPreferencesController from three dependencies: an updater for profile settings, a
 * watcher for the profile, and the local preferences provider. The constructor only stores the
 * three providers. get() resolves them in that order and passes the results to newInstance, which
 * is where the controller's constructor is called. The static create and newInstance let other
 * wiring skip one of the two steps.
 */
package com.meldalor.betting.commons.domain.controller;

import com.meldalor.betting.api.domain.provider.ILocalPreferencesProvider;
import com.meldalor.core.profile.api.domain.IProfileController;
import com.meldalor.core.profile.api.domain.IProfileSettingsController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BetPreferencesController_Factory implements Factory<BetPreferencesController> {
  /**
   * All three fields hold providers, not resolved objects, so nothing upstream is built until
   * get() runs.
   */
  private final Provider<IProfileSettingsController.Updater> profileSettingsUpdaterProvider;

  private final Provider<IProfileController.Watcher> profileWatcherProvider;

  private final Provider<ILocalPreferencesProvider> localPrefsProvider;

  public BetPreferencesController_Factory(
      Provider<IProfileSettingsController.Updater> profileSettingsUpdaterProvider,
      Provider<IProfileController.Watcher> profileWatcherProvider,
      Provider<ILocalPreferencesProvider> localPrefsProvider) {
    this.profileSettingsUpdaterProvider = profileSettingsUpdaterProvider;
    this.profileWatcherProvider = profileWatcherProvider;
    this.localPrefsProvider = localPrefsProvider;
  }

  @Override
  public BetPreferencesController get() {
    // Arguments are evaluated left to right. If the settings updater's provider throws, the other
    // two providers are never asked and no controller is created. Every successful call returns a
    // new controller.
    return newInstance(profileSettingsUpdaterProvider.get(), profileWatcherProvider.get(), localPrefsProvider.get());
  }

  public static BetPreferencesController_Factory create(
      Provider<IProfileSettingsController.Updater> profileSettingsUpdaterProvider,
      Provider<IProfileController.Watcher> profileWatcherProvider,
      Provider<ILocalPreferencesProvider> localPrefsProvider) {
    return new BetPreferencesController_Factory(profileSettingsUpdaterProvider, profileWatcherProvider, localPrefsProvider);
  }

  public static BetPreferencesController newInstance(
      IProfileSettingsController.Updater profileSettingsUpdater, IProfileController.Watcher profileWatcher,
      ILocalPreferencesProvider localPrefs) {
    // The argument order matches the parameter order of newInstance: settings updater, profile
    // watcher, local prefs.
    return new BetPreferencesController(profileSettingsUpdater, profileWatcher, localPrefs);
  }
}
