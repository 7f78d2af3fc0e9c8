/*
 * Provides the Watcher side of an IProfileSettingsController. Each get() resolves the settings
 * controller and passes it to the static ProfileModule.Companion.provideProfileSettingsWatcher,
 * whose result is null-checked. The factory stores only the provider and caches no watcher, so
 * whether watchers are shared is decided by the controller provider or the companion method.
 */
package com.meldalor.core.profile.impl.fon.di;

import com.meldalor.core.profile.api.domain.IProfileSettingsController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProfileModule_Companion_ProvideProfileSettingsWatcherFactory implements Factory<IProfileSettingsController.Watcher> {
  private final Provider<IProfileSettingsController> profileSettingsControllerProvider;

  public ProfileModule_Companion_ProvideProfileSettingsWatcherFactory(
      Provider<IProfileSettingsController> profileSettingsControllerProvider) {
    this.profileSettingsControllerProvider = profileSettingsControllerProvider;
  }

  @Override
  public IProfileSettingsController.Watcher get() {
    return provideProfileSettingsWatcher(profileSettingsControllerProvider.get());
  }

  public static ProfileModule_Companion_ProvideProfileSettingsWatcherFactory create(
      Provider<IProfileSettingsController> profileSettingsControllerProvider) {
    return new ProfileModule_Companion_ProvideProfileSettingsWatcherFactory(profileSettingsControllerProvider);
  }

  /**
   * Proxies {@link ProfileModule.Companion#provideProfileSettingsWatcher(IProfileSettingsController)}.
   */
  public static IProfileSettingsController.Watcher provideProfileSettingsWatcher(
      IProfileSettingsController profileSettingsController) {
    // A null result triggers NullPointerException here instead of letting a null watcher reach the
    // code that injects it.
    return Preconditions.checkNotNullFromProvides(ProfileModule.Companion.provideProfileSettingsWatcher(profileSettingsController));
  }
}
