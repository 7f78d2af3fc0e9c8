package com.solrerix.app.di;

import com.meldalor.visualsettings.api.repository.IVisualFavoriteSettingsRepository;
import com.meldalor.visualsettings.commons.domain.repository.VisualFavoriteSettingsRepository;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * The visual settings kept on the device, written by hand: one repository for the app (the events'
 * view mode and the favourite disciplines kept from before the profile held them), read by the
 * line and the settings screens.
 */
public final class VisualSettingsGraph {
  public final Provider<IVisualFavoriteSettingsRepository> visualFavoriteSettingsRepositoryProvider;

  VisualSettingsGraph(BettingAppComponent component) {
    this.visualFavoriteSettingsRepositoryProvider = DoubleCheck.provider(
        () -> new VisualFavoriteSettingsRepository(component.context()));
  }
}
