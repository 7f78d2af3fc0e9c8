/*
 * Fills the theme and locale manager fields of an AppAccessDeniedActivity that already exists,
 * using Dagger's MembersInjector contract. create wraps two providers in an injector, and
 * injectMembers takes one value from each and passes it to the matching static setter. Until
 * injectMembers runs, the activity's fields keep whatever they held before.
 */
package com.solrerix.appaccessdenied.view;

import com.meldalor.core.api.ui.locale.ILocaleManager;
import com.meldalor.core.api.ui.theme.IThemeManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppAccessDeniedActivity_MembersInjector implements MembersInjector<AppAccessDeniedActivity> {
  private final Provider<IThemeManager> themeManagerProvider;

  private final Provider<ILocaleManager> localeManagerProvider;

  public AppAccessDeniedActivity_MembersInjector(Provider<IThemeManager> themeManagerProvider,
      Provider<ILocaleManager> localeManagerProvider) {
    this.themeManagerProvider = themeManagerProvider;
    this.localeManagerProvider = localeManagerProvider;
  }

  public static MembersInjector<AppAccessDeniedActivity> create(
      Provider<IThemeManager> themeManagerProvider,
      Provider<ILocaleManager> localeManagerProvider) {
    return new AppAccessDeniedActivity_MembersInjector(themeManagerProvider, localeManagerProvider);
  }

  @Override
  public void injectMembers(AppAccessDeniedActivity instance) {
    // The theme manager is resolved and written before the locale manager. Each call asks both
    // providers again, so a second call overwrites both fields.
    injectThemeManager(instance, themeManagerProvider.get());
    injectLocaleManager(instance, localeManagerProvider.get());
  }

  public static void injectThemeManager(AppAccessDeniedActivity instance,
      IThemeManager themeManager) {
    // The field is assigned directly, which only compiles while the activity's field stays visible
    // to this package.
    instance.themeManager = themeManager;
  }

  public static void injectLocaleManager(AppAccessDeniedActivity instance,
      ILocaleManager localeManager) {
    instance.localeManager = localeManager;
  }
}
