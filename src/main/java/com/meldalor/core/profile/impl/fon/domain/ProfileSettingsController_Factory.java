/*
 * Supplies ProfileSettingsController objects built from a single settings data source provider;
 * get resolves that provider and passes the value through newInstance to the constructor, so each
 * call creates a new controller.
 */
package com.meldalor.core.profile.impl.fon.domain;

import com.meldalor.core.profile.impl.fon.network.IProfileSettingsDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * A {@link Factory} that creates {@link ProfileSettingsController} instances.
 */
public final class ProfileSettingsController_Factory implements Factory<ProfileSettingsController> {
  private final Provider<IProfileSettingsDataSource> dataSourceProvider;

  public ProfileSettingsController_Factory(
      Provider<IProfileSettingsDataSource> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public ProfileSettingsController get() {
    // The data source is fetched from the provider on every call rather than once when this
    // factory is built, so the provider's own scoping decides whether controllers share it.
    return newInstance(dataSourceProvider.get());
  }

  public static ProfileSettingsController_Factory create(
      Provider<IProfileSettingsDataSource> dataSourceProvider) {
    return new ProfileSettingsController_Factory(dataSourceProvider);
  }

  public static ProfileSettingsController newInstance(IProfileSettingsDataSource dataSource) {
    return new ProfileSettingsController(dataSource);
  }
}
