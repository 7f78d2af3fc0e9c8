/*
 * Supplies a ScreenByTypeHelper from DepositSettingsModule.provideScreenByTypeHelper, fed with app
 * features, theme manager, app meta info, info page data source and device info. The constructor
 * or create stores the module with one Provider per input. get() resolves them in that order on
 * every call and routes through the static provideScreenByTypeHelper, which refuses a null helper.
 */
package com.meldalor.paymentsettings.impl.fon.di.module.child.depositsettings;

import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.ui.theme.IThemeManager;
import com.meldalor.core.commons.device.IDeviceInfo;
import com.meldalor.core.commons.domain.datasource.IInfoPageDataSource;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.impl.fon.helper.ScreenByTypeHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DepositSettingsModule_ProvideScreenByTypeHelperFactory
    implements Factory<ScreenByTypeHelper> {
  private final DepositSettingsModule module;

  private final Provider<IAppFeatures> appFeaturesProvider;

  private final Provider<IThemeManager> themeManagerProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<IInfoPageDataSource> infoPageDataSourceProvider;

  private final Provider<IDeviceInfo> deviceInfoProvider;

  /**
   * Assigns the arguments as given without null checks, so a null Provider surfaces only when
   * get() dereferences it.
   */
  public DepositSettingsModule_ProvideScreenByTypeHelperFactory(
      DepositSettingsModule module,
      Provider<IAppFeatures> appFeaturesProvider,
      Provider<IThemeManager> themeManagerProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IInfoPageDataSource> infoPageDataSourceProvider,
      Provider<IDeviceInfo> deviceInfoProvider) {
    this.module = module;
    this.appFeaturesProvider = appFeaturesProvider;
    this.themeManagerProvider = themeManagerProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.infoPageDataSourceProvider = infoPageDataSourceProvider;
    this.deviceInfoProvider = deviceInfoProvider;
  }

  @Override
  public ScreenByTypeHelper get() {
    // Nothing is memoised here: each call resolves all five Providers again and invokes the module
    // method anew.
    return provideScreenByTypeHelper(
        module,
        appFeaturesProvider.get(),
        themeManagerProvider.get(),
        appMetaInfoProvider.get(),
        infoPageDataSourceProvider.get(),
        deviceInfoProvider.get());
  }

  /**
   * Static entry point equal to calling the constructor with the same arguments in the same order.
   */
  public static DepositSettingsModule_ProvideScreenByTypeHelperFactory create(
      DepositSettingsModule module,
      Provider<IAppFeatures> appFeaturesProvider,
      Provider<IThemeManager> themeManagerProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IInfoPageDataSource> infoPageDataSourceProvider,
      Provider<IDeviceInfo> deviceInfoProvider) {
    return new DepositSettingsModule_ProvideScreenByTypeHelperFactory(
        module,
        appFeaturesProvider,
        themeManagerProvider,
        appMetaInfoProvider,
        infoPageDataSourceProvider,
        deviceInfoProvider);
  }

  /**
   * Usable directly when the five inputs are already at hand; the call fails with
   * NullPointerException from checkNotNullFromProvides if the module returns null.
   */
  public static ScreenByTypeHelper provideScreenByTypeHelper(
      DepositSettingsModule module,
      IAppFeatures appFeatures,
      IThemeManager themeManager,
      IAppMetaInfo appMetaInfo,
      IInfoPageDataSource infoPageDataSource,
      IDeviceInfo deviceInfo) {
    return Preconditions.checkNotNullFromProvides(
        module.provideScreenByTypeHelper(
            appFeatures, themeManager, appMetaInfo, infoPageDataSource, deviceInfo));
  }
}
