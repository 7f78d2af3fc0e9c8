/*
 * Exposes the Consumer view of an IProfileController. get() resolves the controller and passes it
 * to the static ProfileModule.Companion.provideProfileConsumer, whose result is null-checked. No
 * module instance is held and nothing is cached, so sharing depends on the provider and the
 * companion method.
 */
package com.meldalor.core.profile.impl.fon.di;

import com.meldalor.core.profile.api.domain.IProfileController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProfileModule_Companion_ProvideProfileConsumerFactory implements Factory<IProfileController.Consumer> {
  private final Provider<IProfileController> profileControllerProvider;

  public ProfileModule_Companion_ProvideProfileConsumerFactory(
      Provider<IProfileController> profileControllerProvider) {
    this.profileControllerProvider = profileControllerProvider;
  }

  @Override
  public IProfileController.Consumer get() {
    return provideProfileConsumer(profileControllerProvider.get());
  }

  public static ProfileModule_Companion_ProvideProfileConsumerFactory create(
      Provider<IProfileController> profileControllerProvider) {
    return new ProfileModule_Companion_ProvideProfileConsumerFactory(profileControllerProvider);
  }

  /**
   * Proxies {@link ProfileModule.Companion#provideProfileConsumer(IProfileController)}.
   */
  public static IProfileController.Consumer provideProfileConsumer(
      IProfileController profileController) {
    // A null from the companion method throws NullPointerException here, so injection fails
    // instead of handing out null.
    return Preconditions.checkNotNullFromProvides(ProfileModule.Companion.provideProfileConsumer(profileController));
  }
}
