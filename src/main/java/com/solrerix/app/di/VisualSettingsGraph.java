package com.solrerix.app.di;

import com.meldalor.core.profile.api.domain.IFavoriteDisciplinesUC;
import com.meldalor.core.profile.impl.fon.domain.FavoriteDisciplinesUC_Factory;
import com.meldalor.visualsettings.api.repository.IVisualFavoriteSettingsRepository;
import com.meldalor.visualsettings.commons.domain.repository.VisualFavoriteSettingsRepository;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * The visual settings kept on the device, written by hand: one repository for the app (the events'
 * view mode and the favourite disciplines kept from before the profile held them), read by the
 * line and the settings screens, and the favourite disciplines use case over it and the profile's
 * system settings.
 */
public final class VisualSettingsGraph {
  public final Provider<IVisualFavoriteSettingsRepository> visualFavoriteSettingsRepositoryProvider;

  public final Provider<IFavoriteDisciplinesUC> favoriteDisciplinesUCProvider;

  @SuppressWarnings("unchecked")
  VisualSettingsGraph(BettingAppComponent component, ApplicationGraph app) {
    this.visualFavoriteSettingsRepositoryProvider = DoubleCheck.provider(
        () -> new VisualFavoriteSettingsRepository(component.context()));
    this.favoriteDisciplinesUCProvider = DoubleCheck.provider((Provider<IFavoriteDisciplinesUC>) (Provider<?>)
        FavoriteDisciplinesUC_Factory.create(app.profileGraph.profileSettingsControllerProvider,
            visualFavoriteSettingsRepositoryProvider));
  }
}
