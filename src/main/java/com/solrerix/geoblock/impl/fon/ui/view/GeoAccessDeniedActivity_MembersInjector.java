/*
 * Writes an IThemeManager into the themeManager field of an already constructed
 * GeoAccessDeniedActivity, holding a Provider and calling it only when injectMembers runs.
 */
package com.solrerix.geoblock.impl.fon.ui.view;

import com.meldalor.core.api.ui.theme.IThemeManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GeoAccessDeniedActivity_MembersInjector implements MembersInjector<GeoAccessDeniedActivity> {
  private final Provider<IThemeManager> themeManagerProvider;

  public GeoAccessDeniedActivity_MembersInjector(Provider<IThemeManager> themeManagerProvider) {
    this.themeManagerProvider = themeManagerProvider;
  }

  public static MembersInjector<GeoAccessDeniedActivity> create(
      Provider<IThemeManager> themeManagerProvider) {
    return new GeoAccessDeniedActivity_MembersInjector(themeManagerProvider);
  }

  @Override
  public void injectMembers(GeoAccessDeniedActivity instance) {
    // get() runs on every injectMembers call and the result is not cached here, so each injection
    // takes what the provider's binding yields then.
    injectThemeManager(instance, themeManagerProvider.get());
  }

  public static void injectThemeManager(GeoAccessDeniedActivity instance,
      IThemeManager themeManager) {
    instance.themeManager = themeManager;
  }
}
