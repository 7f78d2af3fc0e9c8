/*
 * Assembles a LotteryUC from six dependencies: profile and session watchers, a reactive content
 * repository, app meta info, device info and a locale manager. create stores six providers in a
 * factory. get asks each provider for one value and forwards all six through newInstance.
 * newInstance is the only place in this class that calls the LotteryUC constructor.
 */
package com.meldalor.lottery.impl.domain.usecase;

import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.ui.locale.ILocaleManager;
import com.meldalor.core.commons.device.IDeviceInfo;
import com.meldalor.core.content.api.domain.IContentRepositoryRx;
import com.meldalor.core.profile.api.domain.IProfileController;
import com.meldalor.core.session.api.domain.ISessionController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LotteryUC_Factory implements Factory<LotteryUC> {
  /**
   * The two watcher providers are typed to the nested Watcher interfaces of IProfileController and
   * ISessionController. The use case therefore receives values of those Watcher types rather than
   * of the controller types themselves.
   */
  private final Provider<IProfileController.Watcher> profileWatcherProvider;

  private final Provider<ISessionController.Watcher> sessionWatcherProvider;

  /**
   * Provides the repository as IContentRepositoryRx. The factory only passes it through and never
   * calls it.
   */
  private final Provider<IContentRepositoryRx> contentRepositoryProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<IDeviceInfo> deviceInfoProvider;

  private final Provider<ILocaleManager> localeManagerProvider;

  /**
   * Only stores the providers. Nothing is resolved until get runs, so building the factory does
   * not create any of the six dependencies.
   */
  public LotteryUC_Factory(Provider<IProfileController.Watcher> profileWatcherProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<IContentRepositoryRx> contentRepositoryProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider, Provider<IDeviceInfo> deviceInfoProvider,
      Provider<ILocaleManager> localeManagerProvider) {
    this.profileWatcherProvider = profileWatcherProvider;
    this.sessionWatcherProvider = sessionWatcherProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.localeManagerProvider = localeManagerProvider;
  }

  @Override
  public LotteryUC get() {
    // Resolves all six providers, left to right, on each call and returns a new LotteryUC every
    // time. If any provider throws, the exception reaches the caller and no use case is created.
    return newInstance(profileWatcherProvider.get(), sessionWatcherProvider.get(), contentRepositoryProvider.get(), appMetaInfoProvider.get(), deviceInfoProvider.get(), localeManagerProvider.get());
  }

  public static LotteryUC_Factory create(Provider<IProfileController.Watcher> profileWatcherProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<IContentRepositoryRx> contentRepositoryProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider, Provider<IDeviceInfo> deviceInfoProvider,
      Provider<ILocaleManager> localeManagerProvider) {
    // A static entry point that just forwards to the constructor. The parameter order matches the
    // field order and the order used in get.
    return new LotteryUC_Factory(profileWatcherProvider, sessionWatcherProvider, contentRepositoryProvider, appMetaInfoProvider, deviceInfoProvider, localeManagerProvider);
  }

  public static LotteryUC newInstance(IProfileController.Watcher profileWatcher,
      ISessionController.Watcher sessionWatcher, IContentRepositoryRx contentRepository,
      IAppMetaInfo appMetaInfo, IDeviceInfo deviceInfo, ILocaleManager localeManager) {
    // The argument order mirrors the LotteryUC constructor, so a change to that constructor's
    // parameters must be repeated here, in get and in create.
    return new LotteryUC(profileWatcher, sessionWatcher, contentRepository, appMetaInfo, deviceInfo, localeManager);
  }
}
