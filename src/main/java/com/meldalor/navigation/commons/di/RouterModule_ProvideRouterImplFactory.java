/*
 * Builds the concrete Router type that the IRouter and INavigable factories also take as input. It
 * draws an Activity, the two screen managers and the app meta info from their providers and hands
 * them to RouterModule.provideRouterImpl. The module instance is kept for the factory's lifetime,
 * and each get() repeats the whole lookup without caching anything.
 */
package com.meldalor.navigation.commons.di;

import android.app.Activity;

import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.navigation.commons.Router;
import com.meldalor.navigation.commons.screen.manager.IScreenConfigManager;
import com.meldalor.navigation.commons.screen.manager.IScreensManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RouterModule_ProvideRouterImplFactory implements Factory<Router> {
  private final RouterModule module;

  private final Provider<Activity> activityProvider;

  private final Provider<IScreensManager> screensManagerProvider;

  private final Provider<IScreenConfigManager> screenConfigManagerProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  public RouterModule_ProvideRouterImplFactory(RouterModule module,
      Provider<Activity> activityProvider, Provider<IScreensManager> screensManagerProvider,
      Provider<IScreenConfigManager> screenConfigManagerProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.screensManagerProvider = screensManagerProvider;
    this.screenConfigManagerProvider = screenConfigManagerProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
  }

  @Override
  public Router get() {
    // Java evaluates these arguments left to right, so the Activity is requested first and
    // appMetaInfo last. If one provider throws, the providers after it are never asked.
    return provideRouterImpl(module, activityProvider.get(), screensManagerProvider.get(), screenConfigManagerProvider.get(), appMetaInfoProvider.get());
  }

  /**
   * Equivalent to the public constructor; it only stores the module and the four providers and
   * calls none of them.
   */
  public static RouterModule_ProvideRouterImplFactory create(RouterModule module,
      Provider<Activity> activityProvider, Provider<IScreensManager> screensManagerProvider,
      Provider<IScreenConfigManager> screenConfigManagerProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider) {
    return new RouterModule_ProvideRouterImplFactory(module, activityProvider, screensManagerProvider, screenConfigManagerProvider, appMetaInfoProvider);
  }

  /**
   * Static, so a caller holding ready instances can build a Router without creating the factory;
   * the null check on the module's result still applies.
   */
  public static Router provideRouterImpl(RouterModule instance, Activity activity,
      IScreensManager screensManager, IScreenConfigManager screenConfigManager,
      IAppMetaInfo appMetaInfo) {
    return Preconditions.checkNotNullFromProvides(instance.provideRouterImpl(activity, screensManager, screenConfigManager, appMetaInfo));
  }
}
