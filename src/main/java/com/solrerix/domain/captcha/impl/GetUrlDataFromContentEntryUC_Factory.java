/*
 * Creates GetUrlDataFromContentEntryUC objects from device info, app meta info, a theme manager
 * and a locale manager, each obtained through its own Provider. The constructor only holds the
 * providers. get() reads all four at call time and hands the results to newInstance, which invokes
 * the use case constructor. No instance is cached, so each get() returns a fresh object built from
 * whatever the providers return at that moment.
 */
package com.solrerix.domain.captcha.impl;

import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.ui.locale.ILocaleManager;
import com.meldalor.core.api.ui.theme.IThemeManager;
import com.meldalor.core.commons.device.IDeviceInfo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetUrlDataFromContentEntryUC_Factory implements Factory<GetUrlDataFromContentEntryUC> {
  private final Provider<IDeviceInfo> deviceInfoProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<IThemeManager> themeManagerProvider;

  private final Provider<ILocaleManager> localeManagerProvider;

  public GetUrlDataFromContentEntryUC_Factory(Provider<IDeviceInfo> deviceInfoProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider, Provider<IThemeManager> themeManagerProvider,
      Provider<ILocaleManager> localeManagerProvider) {
    this.deviceInfoProvider = deviceInfoProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.themeManagerProvider = themeManagerProvider;
    this.localeManagerProvider = localeManagerProvider;
  }

  @Override
  public GetUrlDataFromContentEntryUC get() {
    // Each call reads all four providers again, so a change in what a provider returns is picked
    // up by the next use case built.
    return newInstance(deviceInfoProvider.get(), appMetaInfoProvider.get(), themeManagerProvider.get(), localeManagerProvider.get());
  }

  public static GetUrlDataFromContentEntryUC_Factory create(
      Provider<IDeviceInfo> deviceInfoProvider, Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IThemeManager> themeManagerProvider,
      Provider<ILocaleManager> localeManagerProvider) {
    return new GetUrlDataFromContentEntryUC_Factory(deviceInfoProvider, appMetaInfoProvider, themeManagerProvider, localeManagerProvider);
  }

  public static GetUrlDataFromContentEntryUC newInstance(IDeviceInfo deviceInfo,
      IAppMetaInfo appMetaInfo, IThemeManager themeManager, ILocaleManager localeManager) {
    return new GetUrlDataFromContentEntryUC(deviceInfo, appMetaInfo, themeManager, localeManager);
  }
}
