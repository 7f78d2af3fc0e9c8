/*
 * Supplies UpdateProfileUC objects built around the Updater type of the profile controller; get
 * resolves that provider and passes the result through newInstance to the constructor, creating a
 * new use case on each call.
 */
package com.meldalor.core.profile.impl.fon.domain.uc;

import com.meldalor.core.profile.api.domain.IProfileController;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * A {@link Factory} that creates {@link UpdateProfileUC} instances.
 */
public final class UpdateProfileUC_Factory implements Factory<UpdateProfileUC> {
  /**
   * Typed as IProfileController.Updater, so the graph must bind that nested type and not only
   * IProfileController.
   */
  private final Provider<IProfileController.Updater> profileUpdaterProvider;

  public UpdateProfileUC_Factory(Provider<IProfileController.Updater> profileUpdaterProvider) {
    this.profileUpdaterProvider = profileUpdaterProvider;
  }

  @Override
  public UpdateProfileUC get() {
    return newInstance(profileUpdaterProvider.get());
  }

  public static UpdateProfileUC_Factory create(
      Provider<IProfileController.Updater> profileUpdaterProvider) {
    return new UpdateProfileUC_Factory(profileUpdaterProvider);
  }

  public static UpdateProfileUC newInstance(IProfileController.Updater profileUpdater) {
    return new UpdateProfileUC(profileUpdater);
  }
}
