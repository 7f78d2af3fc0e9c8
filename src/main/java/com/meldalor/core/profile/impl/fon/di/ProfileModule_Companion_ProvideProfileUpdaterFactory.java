/*
 * Exposes the Updater view of an IProfileController. get() resolves the controller and passes it
 * to the static ProfileModule.Companion.provideProfileUpdater, whose result is null-checked.
 * Nothing is cached here, so sharing depends on the provider and the companion method.
 */
package com.meldalor.core.profile.impl.fon.di;

import com.meldalor.core.profile.api.domain.IProfileController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProfileModule_Companion_ProvideProfileUpdaterFactory implements Factory<IProfileController.Updater> {
  private final Provider<IProfileController> profileControllerProvider;

  public ProfileModule_Companion_ProvideProfileUpdaterFactory(
      Provider<IProfileController> profileControllerProvider) {
    this.profileControllerProvider = profileControllerProvider;
  }

  @Override
  public IProfileController.Updater get() {
    return provideProfileUpdater(profileControllerProvider.get());
  }

  public static ProfileModule_Companion_ProvideProfileUpdaterFactory create(
      Provider<IProfileController> profileControllerProvider) {
    return new ProfileModule_Companion_ProvideProfileUpdaterFactory(profileControllerProvider);
  }

  /**
   * Proxies {@link ProfileModule.Companion#provideProfileUpdater(IProfileController)}.
   */
  public static IProfileController.Updater provideProfileUpdater(
      IProfileController profileController) {
    // Throws NullPointerException if the companion method returns null, so this binding never
    // yields a null updater.
    return Preconditions.checkNotNullFromProvides(ProfileModule.Companion.provideProfileUpdater(profileController));
  }
}
