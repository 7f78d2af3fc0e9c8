/*
 * Sets the theme, locale and custom splash managers on an already constructed
 * BaseViewModelActivity, for any view model type VM. Providers are kept from construction, and
 * injectMembers resolves each one and routes the value through a static inject method that writes
 * one field; those static methods can also be called alone to set a single field.
 */
package com.meldalor.core.commons.ui.view.activity;

import com.meldalor.core.api.ui.customsplash.ICustomSplashManager;
import com.meldalor.core.api.ui.locale.ILocaleManager;
import com.meldalor.core.api.ui.theme.IThemeManager;
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills three fields of a BaseViewModelActivity after it has been constructed. The fields are assigned
 * directly, so they must stay non-final and visible to this package.
 */
public final class BaseViewModelActivity_MembersInjector<VM extends IViewModel> implements MembersInjector<BaseViewModelActivity<VM>> {
  private final Provider<IThemeManager> themeManagerProvider;

  private final Provider<ILocaleManager> localeManagerProvider;

  private final Provider<ICustomSplashManager> customSplashManagerProvider;

  public BaseViewModelActivity_MembersInjector(Provider<IThemeManager> themeManagerProvider,
      Provider<ILocaleManager> localeManagerProvider,
      Provider<ICustomSplashManager> customSplashManagerProvider) {
    this.themeManagerProvider = themeManagerProvider;
    this.localeManagerProvider = localeManagerProvider;
    this.customSplashManagerProvider = customSplashManagerProvider;
  }

  /**
   * Returns the injector as the MembersInjector interface; VM is fixed by the caller's type
   * context and, because of generic erasure, is not checked at run time.
   */
  public static <VM extends IViewModel> MembersInjector<BaseViewModelActivity<VM>> create(
      Provider<IThemeManager> themeManagerProvider,
      Provider<ILocaleManager> localeManagerProvider,
      Provider<ICustomSplashManager> customSplashManagerProvider) {
    return new BaseViewModelActivity_MembersInjector<VM>(themeManagerProvider, localeManagerProvider, customSplashManagerProvider);
  }

  @Override
  public void injectMembers(BaseViewModelActivity<VM> instance) {
    // Fields are set in theme, locale, splash order, each provider being resolved right before its
    // field is written, so an exception from a later provider leaves the earlier fields already
    // assigned.
    injectThemeManager(instance, themeManagerProvider.get());
    injectLocaleManager(instance, localeManagerProvider.get());
    injectCustomSplashManager(instance, customSplashManagerProvider.get());
  }

  public static <VM extends IViewModel> void injectThemeManager(BaseViewModelActivity<VM> instance,
      IThemeManager themeManager) {
    // Plain assignment with no null check, so a null manager is stored as is and a repeated call
    // overwrites the earlier value; the other two inject methods behave the same way.
    instance.themeManager = themeManager;
  }

  public static <VM extends IViewModel> void injectLocaleManager(BaseViewModelActivity<VM> instance,
      ILocaleManager localeManager) {
    instance.localeManager = localeManager;
  }

  public static <VM extends IViewModel> void injectCustomSplashManager(BaseViewModelActivity<VM> instance,
      ICustomSplashManager customSplashManager) {
    instance.customSplashManager = customSplashManager;
  }
}
