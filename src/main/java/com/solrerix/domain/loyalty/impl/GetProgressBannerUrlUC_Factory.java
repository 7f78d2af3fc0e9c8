/*
 * Builds GetProgressBannerUrlUC objects for Dagger from five providers: loyalty repository, device
 * info repository, session watcher, theme manager and app meta info. create only wraps the
 * providers. get resolves all five in a fixed order on every call and hands them to newInstance,
 * which calls the constructor, so each call yields a new use case.
 */
package com.solrerix.domain.loyalty.impl;

import com.solrerix.data.device.info.api.IDeviceInfoRepository;
import com.solrerix.data.loyalty.api.ILoyaltyRepository;
import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.ui.theme.IThemeManager;
import com.meldalor.core.session.api.domain.ISessionController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetProgressBannerUrlUC_Factory implements Factory<GetProgressBannerUrlUC> {
  private final Provider<ILoyaltyRepository> loyaltyRepositoryProvider;

  private final Provider<IDeviceInfoRepository> deviceRepositoryProvider;

  /**
   * This is the nested ISessionController.Watcher type, the same one GetCookiesUC_Factory takes.
   */
  private final Provider<ISessionController.Watcher> sessionWatcherProvider;

  private final Provider<IThemeManager> themeManagerProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  public GetProgressBannerUrlUC_Factory(Provider<ILoyaltyRepository> loyaltyRepositoryProvider,
      Provider<IDeviceInfoRepository> deviceRepositoryProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider, Provider<IThemeManager> themeManagerProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider) {
    this.loyaltyRepositoryProvider = loyaltyRepositoryProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.sessionWatcherProvider = sessionWatcherProvider;
    this.themeManagerProvider = themeManagerProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
  }

  @Override
  public GetProgressBannerUrlUC get() {
    // The order is loyalty, device, session, theme, meta info, and it must line up with the
    // newInstance parameter list.
    return newInstance(loyaltyRepositoryProvider.get(), deviceRepositoryProvider.get(), sessionWatcherProvider.get(), themeManagerProvider.get(), appMetaInfoProvider.get());
  }

  public static GetProgressBannerUrlUC_Factory create(
      Provider<ILoyaltyRepository> loyaltyRepositoryProvider,
      Provider<IDeviceInfoRepository> deviceRepositoryProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider, Provider<IThemeManager> themeManagerProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider) {
    return new GetProgressBannerUrlUC_Factory(loyaltyRepositoryProvider, deviceRepositoryProvider, sessionWatcherProvider, themeManagerProvider, appMetaInfoProvider);
  }

  /**
   * This is static so callers that already hold resolved dependencies can build the use case
   * without providers. It is the only place here that calls the GetProgressBannerUrlUC
   * constructor.
   */
  public static GetProgressBannerUrlUC newInstance(ILoyaltyRepository loyaltyRepository,
      IDeviceInfoRepository deviceRepository, ISessionController.Watcher sessionWatcher, IThemeManager themeManager,
      IAppMetaInfo appMetaInfo) {
    return new GetProgressBannerUrlUC(loyaltyRepository, deviceRepository, sessionWatcher, themeManager, appMetaInfo);
  }
}
