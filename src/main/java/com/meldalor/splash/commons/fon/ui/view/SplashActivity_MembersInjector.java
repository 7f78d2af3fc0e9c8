/*
 * Fills the injectable fields of a SplashActivity that already exists, writing values into it
 * rather than passing them to a constructor. Nine providers are held from construction onward, and
 * injectMembers pulls one value from each and stores it: first the three fields that
 * BaseViewModelActivity's own static injectors handle, then the six SplashActivity fields through
 * the static inject methods below. Those static methods write a field directly, so a caller can
 * also set a single field without going through any provider.
 */
package com.meldalor.splash.commons.fon.ui.view;

import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.ui.customsplash.ICustomSplashManager;
import com.meldalor.core.api.ui.locale.ILocaleManager;
import com.meldalor.core.api.ui.theme.IThemeManager;
import com.meldalor.core.commons.helper.DevicePerformanceClassHelper;
import com.meldalor.core.commons.ui.view.activity.BaseViewModelActivity_MembersInjector;
import com.meldalor.navigation.api.INavigable;
import com.meldalor.navigation.api.IRouter;
import com.meldalor.splash.commons.fon.ui.SplashHelperByResID;
import com.meldalor.splash.commons.fon.ui.SplashHelperByVO;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds only providers and no resolved objects, so what an activity receives depends entirely on
 * how each provider is scoped at the moment injectMembers runs.
 */
public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<IThemeManager> themeManagerProvider;

  private final Provider<ILocaleManager> localeManagerProvider;

  private final Provider<ICustomSplashManager> customSplashManagerProvider;

  private final Provider<IRouter> routerProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<INavigable> injectedNavigableProvider;

  private final Provider<DevicePerformanceClassHelper> devicePerformanceClassHelperProvider;

  private final Provider<SplashHelperByResID> splashHelperByResIDProvider;

  private final Provider<SplashHelperByVO> splashHelperByVOProvider;

  /**
   * Stores the providers without calling them, so nothing is resolved until injectMembers runs; a
   * null provider is only noticed then, as a NullPointerException.
   */
  public SplashActivity_MembersInjector(Provider<IThemeManager> themeManagerProvider,
      Provider<ILocaleManager> localeManagerProvider, Provider<ICustomSplashManager> customSplashManagerProvider,
      Provider<IRouter> routerProvider, Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<INavigable> injectedNavigableProvider,
      Provider<DevicePerformanceClassHelper> devicePerformanceClassHelperProvider,
      Provider<SplashHelperByResID> splashHelperByResIDProvider,
      Provider<SplashHelperByVO> splashHelperByVOProvider) {
    this.themeManagerProvider = themeManagerProvider;
    this.localeManagerProvider = localeManagerProvider;
    this.customSplashManagerProvider = customSplashManagerProvider;
    this.routerProvider = routerProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.injectedNavigableProvider = injectedNavigableProvider;
    this.devicePerformanceClassHelperProvider = devicePerformanceClassHelperProvider;
    this.splashHelperByResIDProvider = splashHelperByResIDProvider;
    this.splashHelperByVOProvider = splashHelperByVOProvider;
  }

  /**
   * Static equivalent of the constructor; its parameter order must match the constructor's, and
   * the compiler checks this here because each of the nine provider types is distinct.
   */
  public static MembersInjector<SplashActivity> create(
      Provider<IThemeManager> themeManagerProvider, Provider<ILocaleManager> localeManagerProvider,
      Provider<ICustomSplashManager> customSplashManagerProvider, Provider<IRouter> routerProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<INavigable> injectedNavigableProvider,
      Provider<DevicePerformanceClassHelper> devicePerformanceClassHelperProvider,
      Provider<SplashHelperByResID> splashHelperByResIDProvider,
      Provider<SplashHelperByVO> splashHelperByVOProvider) {
    return new SplashActivity_MembersInjector(themeManagerProvider, localeManagerProvider, customSplashManagerProvider, routerProvider, appMetaInfoProvider, injectedNavigableProvider, devicePerformanceClassHelperProvider, splashHelperByResIDProvider, splashHelperByVOProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    // The three fields SplashActivity inherits are filled first, through BaseViewModelActivity's injector,
    // and then the fields SplashActivity declares itself. Each provider is queried once per
    // injection. Calling this a second time may give the activity different instances, unless a
    // provider returns the same object each time.
    BaseViewModelActivity_MembersInjector.injectThemeManager(instance, themeManagerProvider.get());
    // Arguments are evaluated left to right, so each provider's get() runs just before its own
    // field is written; if a provider throws, fields later in this sequence stay unset while the
    // earlier ones keep their values.
    BaseViewModelActivity_MembersInjector.injectLocaleManager(instance, localeManagerProvider.get());
    BaseViewModelActivity_MembersInjector.injectCustomSplashManager(instance, customSplashManagerProvider.get());
    // From here on the fields belong to SplashActivity itself and are written by the static
    // methods of this class.
    injectRouter(instance, routerProvider.get());
    injectAppMetaInfo(instance, appMetaInfoProvider.get());
    injectInjectedNavigable(instance, injectedNavigableProvider.get());
    injectDevicePerformanceClassHelper(instance, devicePerformanceClassHelperProvider.get());
    injectSplashHelperByResID(instance, splashHelperByResIDProvider.get());
    injectSplashHelperByVO(instance, splashHelperByVOProvider.get());
  }

  /**
   * Assigns the field directly, which compiles only while router is at least package-visible in
   * SplashActivity, a class in this same package; making the field private would break this line.
   */
  public static void injectRouter(SplashActivity instance, IRouter router) {
    instance.router = router;
  }

  public static void injectAppMetaInfo(SplashActivity instance, IAppMetaInfo appMetaInfo) {
    instance.appMetaInfo = appMetaInfo;
  }

  public static void injectInjectedNavigable(SplashActivity instance,
      INavigable injectedNavigable) {
    instance.injectedNavigable = injectedNavigable;
  }

  public static void injectDevicePerformanceClassHelper(SplashActivity instance,
      DevicePerformanceClassHelper devicePerformanceClassHelper) {
    instance.devicePerformanceClassHelper = devicePerformanceClassHelper;
  }

  /**
   * Like the other inject methods, this stores whatever it is given, null included, without any
   * check.
   */
  public static void injectSplashHelperByResID(SplashActivity instance,
      SplashHelperByResID splashHelperByResID) {
    instance.splashHelperByResID = splashHelperByResID;
  }

  public static void injectSplashHelperByVO(SplashActivity instance,
      SplashHelperByVO splashHelperByVO) {
    instance.splashHelperByVO = splashHelperByVO;
  }
}
