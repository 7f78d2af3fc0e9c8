/*
 * Builds RestrictionsController objects for Dagger from a client-controller provider and a
 * profile-settings updater provider, resolving both only inside get. create wires the providers,
 * and newInstance builds a controller from dependencies the caller already holds.
 */
package com.meldalor.restrictions.impl.ru.domain.controller;

import com.meldalor.core.client.api.domain.IClientController;
import com.meldalor.core.profile.api.domain.IProfileSettingsController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RestrictionsController_Factory implements Factory<RestrictionsController> {
  private final Provider<IClientController> clientControllerProvider;

  private final Provider<IProfileSettingsController.Updater> profileSettingsUpdaterProvider;

  public RestrictionsController_Factory(
      Provider<IClientController> clientControllerProvider,
      Provider<IProfileSettingsController.Updater> profileSettingsUpdaterProvider) {
    this.clientControllerProvider = clientControllerProvider;
    this.profileSettingsUpdaterProvider = profileSettingsUpdaterProvider;
  }

  @Override
  public RestrictionsController get() {
    // The client controller is resolved before the updater, matching the constructor order, and
    // each call returns a new controller.
    return new RestrictionsController(
        clientControllerProvider.get(), profileSettingsUpdaterProvider.get());
  }

  public static RestrictionsController_Factory create(
      Provider<IClientController> clientControllerProvider,
      Provider<IProfileSettingsController.Updater> profileSettingsUpdaterProvider) {
    return new RestrictionsController_Factory(clientControllerProvider, profileSettingsUpdaterProvider);
  }

  /**
   * Proxies {@link RestrictionsController#RestrictionsController(IClientController,
   * IProfileSettingsController.Updater)}.
   */
  public static RestrictionsController newInstance(
      IClientController clientController,
      IProfileSettingsController.Updater profileSettingsUpdater) {
    // No providers are touched here; both arguments go straight to the constructor.
    return new RestrictionsController(clientController, profileSettingsUpdater);
  }
}
