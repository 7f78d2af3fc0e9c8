/*
 * Builds InfoEntitiesController instances for Dagger from eight providers: the content repository,
 * the session and profile watchers, the scheduler provider, the history repository, two URL
 * strings and the locale manager. get pulls one value from each provider and forwards them through
 * newInstance, the only place the constructor is called, so get and direct callers share one
 * argument order. Nothing is cached, and each get call constructs a new controller.
 */
package com.meldalor.loyalty.commons.domain.controller;

import com.meldalor.core.api.ui.locale.ILocaleManager;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.content.api.domain.IContentRepositoryRx;
import com.meldalor.core.profile.api.domain.IProfileController;
import com.meldalor.core.session.api.domain.ISessionController;
import com.meldalor.history.api.domain.repository.IHistoryRepositoryRx;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InfoEntitiesController_Factory implements Factory<InfoEntitiesController> {
  private final Provider<IContentRepositoryRx> contentRepositoryProvider;

  private final Provider<ISessionController.Watcher> sessionWatcherProvider;

  private final Provider<IProfileController.Watcher> profileWatcherProvider;

  private final Provider<ISchedulerProvider> schedulerProvider;

  private final Provider<IHistoryRepositoryRx> historyRepositoryProvider;

  /**
   * staticUrlProvider and siteBaseUrlProvider share the type Provider<String>, so the compiler
   * cannot catch them being swapped; in the constructor, create and newInstance the static URL
   * always comes before the site base URL.
   */
  private final Provider<String> staticUrlProvider;

  private final Provider<String> siteBaseUrlProvider;

  private final Provider<ILocaleManager> localeManagerProvider;

  public InfoEntitiesController_Factory(Provider<IContentRepositoryRx> contentRepositoryProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<IProfileController.Watcher> profileWatcherProvider,
      Provider<ISchedulerProvider> schedulerProvider,
      Provider<IHistoryRepositoryRx> historyRepositoryProvider,
      Provider<String> staticUrlProvider, Provider<String> siteBaseUrlProvider,
      Provider<ILocaleManager> localeManagerProvider) {
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.sessionWatcherProvider = sessionWatcherProvider;
    this.profileWatcherProvider = profileWatcherProvider;
    this.schedulerProvider = schedulerProvider;
    this.historyRepositoryProvider = historyRepositoryProvider;
    this.staticUrlProvider = staticUrlProvider;
    this.siteBaseUrlProvider = siteBaseUrlProvider;
    this.localeManagerProvider = localeManagerProvider;
  }

  @Override
  public InfoEntitiesController get() {
    // Java evaluates arguments left to right, so the providers are asked in declaration order,
    // from the content repository to the locale manager; if a provider throws, the later providers
    // are not called and no controller is built.
    return newInstance(contentRepositoryProvider.get(), sessionWatcherProvider.get(), profileWatcherProvider.get(), schedulerProvider.get(), historyRepositoryProvider.get(), staticUrlProvider.get(), siteBaseUrlProvider.get(), localeManagerProvider.get());
  }

  public static InfoEntitiesController_Factory create(
      Provider<IContentRepositoryRx> contentRepositoryProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<IProfileController.Watcher> profileWatcherProvider,
      Provider<ISchedulerProvider> schedulerProvider,
      Provider<IHistoryRepositoryRx> historyRepositoryProvider,
      Provider<String> staticUrlProvider, Provider<String> siteBaseUrlProvider,
      Provider<ILocaleManager> localeManagerProvider) {
    return new InfoEntitiesController_Factory(contentRepositoryProvider, sessionWatcherProvider, profileWatcherProvider, schedulerProvider, historyRepositoryProvider, staticUrlProvider, siteBaseUrlProvider, localeManagerProvider);
  }

  /**
   * Takes values that are already resolved, which lets a caller build the controller without
   * Provider wrappers; no null check is made here, so a null argument goes straight to the
   * constructor.
   */
  public static InfoEntitiesController newInstance(IContentRepositoryRx contentRepository,
      ISessionController.Watcher sessionWatcher, IProfileController.Watcher profileWatcher,
      ISchedulerProvider scheduler, IHistoryRepositoryRx historyRepository, String staticUrl,
      String siteBaseUrl, ILocaleManager localeManager) {
    return new InfoEntitiesController(contentRepository, sessionWatcher, profileWatcher, scheduler, historyRepository, staticUrl, siteBaseUrl, localeManager);
  }
}
