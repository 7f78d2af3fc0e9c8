/*
 * Exposes the Watcher view of an IProfileController. Each get() resolves the controller and passes
 * it to the static ProfileModule.Companion.provideProfileWatcher, with a null check on the result.
 * No instance is cached, so sharing depends on the provider and the companion method.
 */
package com.meldalor.core.profile.impl.fon.di;

import com.meldalor.core.profile.api.domain.IProfileController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProfileModule_Companion_ProvideProfileWatcherFactory implements Factory<IProfileController.Watcher> {
  private final Provider<IProfileController> profileControllerProvider;

  public ProfileModule_Companion_ProvideProfileWatcherFactory(
      Provider<IProfileController> profileControllerProvider) {
    this.profileControllerProvider = profileControllerProvider;
  }

  @Override
  public IProfileController.Watcher get() {
    return provideProfileWatcher(profileControllerProvider.get());
  }

  public static ProfileModule_Companion_ProvideProfileWatcherFactory create(
      Provider<IProfileController> profileControllerProvider) {
    return new ProfileModule_Companion_ProvideProfileWatcherFactory(profileControllerProvider);
  }

  /**
   * Proxies {@link ProfileModule.Companion#provideProfileWatcher(IProfileController)}.
   */
  public static IProfileController.Watcher provideProfileWatcher(
      IProfileController profileController) {
    // A null from the companion method raises NullPointerException here, so injection stops rather
    // than passing on a null watcher.
    return Preconditions.checkNotNullFromProvides(ProfileModule.Companion.provideProfileWatcher(profileController));
  }
}
