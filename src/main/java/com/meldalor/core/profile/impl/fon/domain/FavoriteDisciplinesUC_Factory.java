/*
 * Builds FavoriteDisciplinesUC objects for Dagger's Factory contract from two providers, one for
 * the profile settings controller and one for the visual favorite settings repository. The
 * constructor and the static create method only store the providers in final fields. Each get call
 * asks both providers for a value and passes the results to newInstance, which calls the use case
 * constructor directly. Nothing is cached here, so every get call returns a new use case.
 */
package com.meldalor.core.profile.impl.fon.domain;

import com.meldalor.core.profile.api.domain.IProfileSettingsController;
import com.meldalor.visualsettings.api.repository.IVisualFavoriteSettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * A {@link Factory} that creates {@link FavoriteDisciplinesUC} instances.
 */
public final class FavoriteDisciplinesUC_Factory implements Factory<FavoriteDisciplinesUC> {
  /**
   * This provider is asked again on every get call, so the provider's own binding decides whether
   * the built use cases share one controller.
   */
  private final Provider<IProfileSettingsController> settingsControllerProvider;

  private final Provider<IVisualFavoriteSettingsRepository> visualFavoriteSettingsRepositoryProvider;

  public FavoriteDisciplinesUC_Factory(
      Provider<IProfileSettingsController> settingsControllerProvider,
      Provider<IVisualFavoriteSettingsRepository> visualFavoriteSettingsRepositoryProvider) {
    this.settingsControllerProvider = settingsControllerProvider;
    this.visualFavoriteSettingsRepositoryProvider = visualFavoriteSettingsRepositoryProvider;
  }

  @Override
  public FavoriteDisciplinesUC get() {
    return newInstance(settingsControllerProvider.get(), visualFavoriteSettingsRepositoryProvider.get());
  }

  public static FavoriteDisciplinesUC_Factory create(
      Provider<IProfileSettingsController> settingsControllerProvider,
      Provider<IVisualFavoriteSettingsRepository> visualFavoriteSettingsRepositoryProvider) {
    return new FavoriteDisciplinesUC_Factory(
        settingsControllerProvider,
        visualFavoriteSettingsRepositoryProvider);
  }

  /**
   * Lets a caller that already holds both dependencies build the use case without going through
   * any provider.
   */
  public static FavoriteDisciplinesUC newInstance(IProfileSettingsController settingsController,
      IVisualFavoriteSettingsRepository visualFavoriteSettingsRepository) {
    return new FavoriteDisciplinesUC(settingsController, visualFavoriteSettingsRepository);
  }
}
