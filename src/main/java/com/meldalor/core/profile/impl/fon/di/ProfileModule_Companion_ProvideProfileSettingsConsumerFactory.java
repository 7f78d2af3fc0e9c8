/*
 * Provides the Consumer side of an IProfileSettingsController. get() resolves the settings
 * controller from its provider and hands it to the static
 * ProfileModule.Companion.provideProfileSettingsConsumer, whose result is null-checked before it
 * is returned. The factory holds only the provider, with no module instance and no cached result,
 * so any sharing of the consumer comes from the controller provider or the companion method.
 */
package com.meldalor.core.profile.impl.fon.di;

import com.meldalor.core.profile.api.domain.IProfileSettingsController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProfileModule_Companion_ProvideProfileSettingsConsumerFactory implements Factory<IProfileSettingsController.Consumer> {
  private final Provider<IProfileSettingsController> profileSettingsControllerProvider;

  public ProfileModule_Companion_ProvideProfileSettingsConsumerFactory(
      Provider<IProfileSettingsController> profileSettingsControllerProvider) {
    this.profileSettingsControllerProvider = profileSettingsControllerProvider;
  }

  @Override
  public IProfileSettingsController.Consumer get() {
    return provideProfileSettingsConsumer(profileSettingsControllerProvider.get());
  }

  public static ProfileModule_Companion_ProvideProfileSettingsConsumerFactory create(
      Provider<IProfileSettingsController> profileSettingsControllerProvider) {
    return new ProfileModule_Companion_ProvideProfileSettingsConsumerFactory(profileSettingsControllerProvider);
  }

  /**
   * Proxies {@link ProfileModule.Companion#provideProfileSettingsConsumer(IProfileSettingsController)}.
   */
  public static IProfileSettingsController.Consumer provideProfileSettingsConsumer(
      IProfileSettingsController profileSettingsController) {
    // A null from the companion method raises NullPointerException here, so users of this binding
    // never receive null.
    return Preconditions.checkNotNullFromProvides(ProfileModule.Companion.provideProfileSettingsConsumer(profileSettingsController));
  }
}
