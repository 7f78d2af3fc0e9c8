/*
 * Builds WebGamesUC objects for the Dagger graph from seven providers held since construction.
 * get() asks every provider for a value and passes the values to newInstance, which hands the same
 * seven arguments, in the same order, to the WebGamesUC constructor. create() is a static
 * alternative to the constructor, and newInstance can be called directly when the values are
 * already at hand.
 */
package com.meldalor.webgames.impl.domain.usecase;

import com.meldalor.core.api.ui.locale.ILocaleManager;
import com.meldalor.core.api.ui.theme.IThemeManager;
import com.meldalor.core.commons.device.IDeviceInfo;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.content.api.domain.IContentRepositoryRx;
import com.meldalor.core.profile.api.domain.IProfileController;
import com.meldalor.core.session.api.domain.ISessionController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WebGamesUC_Factory implements Factory<WebGamesUC> {
  /**
   * The provider fields are final and set once in the constructor without a null check, so a null
   * provider only fails, with a NullPointerException, when get() runs.
   */
  private final Provider<IAppFeatures> appFeaturesProvider;

  private final Provider<IProfileController.Watcher> profileWatcherProvider;

  private final Provider<ISessionController.Watcher> sessionWatcherProvider;

  private final Provider<IContentRepositoryRx> contentRepositoryProvider;

  private final Provider<IThemeManager> themeManagerProvider;

  private final Provider<IDeviceInfo> deviceInfoProvider;

  private final Provider<ILocaleManager> localeManagerProvider;

  public WebGamesUC_Factory(Provider<IAppFeatures> appFeaturesProvider,
      Provider<IProfileController.Watcher> profileWatcherProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<IContentRepositoryRx> contentRepositoryProvider,
      Provider<IThemeManager> themeManagerProvider, Provider<IDeviceInfo> deviceInfoProvider,
      Provider<ILocaleManager> localeManagerProvider) {
    this.appFeaturesProvider = appFeaturesProvider;
    this.profileWatcherProvider = profileWatcherProvider;
    this.sessionWatcherProvider = sessionWatcherProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.themeManagerProvider = themeManagerProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.localeManagerProvider = localeManagerProvider;
  }

  @Override
  public WebGamesUC get() {
    // Each call queries all seven providers again, so two WebGamesUC objects share a dependency
    // only if its provider is bound to return the same object; the providers are asked in
    // parameter order, and one that throws stops the later ones from being asked.
    return newInstance(appFeaturesProvider.get(), profileWatcherProvider.get(), sessionWatcherProvider.get(), contentRepositoryProvider.get(), themeManagerProvider.get(), deviceInfoProvider.get(), localeManagerProvider.get());
  }

  public static WebGamesUC_Factory create(Provider<IAppFeatures> appFeaturesProvider,
      Provider<IProfileController.Watcher> profileWatcherProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<IContentRepositoryRx> contentRepositoryProvider,
      Provider<IThemeManager> themeManagerProvider, Provider<IDeviceInfo> deviceInfoProvider,
      Provider<ILocaleManager> localeManagerProvider) {
    return new WebGamesUC_Factory(appFeaturesProvider, profileWatcherProvider, sessionWatcherProvider, contentRepositoryProvider, themeManagerProvider, deviceInfoProvider, localeManagerProvider);
  }

  /**
   * Takes resolved values instead of providers and does no lookup or check, passing them unchanged
   * and in this order to the WebGamesUC constructor.
   */
  public static WebGamesUC newInstance(IAppFeatures appFeatures,
      IProfileController.Watcher profileWatcher, ISessionController.Watcher sessionWatcher,
      IContentRepositoryRx contentRepository, IThemeManager themeManager, IDeviceInfo deviceInfo,
      ILocaleManager localeManager) {
    return new WebGamesUC(appFeatures, profileWatcher, sessionWatcher, contentRepository, themeManager, deviceInfo, localeManager);
  }
}
