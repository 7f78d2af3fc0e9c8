/*
 * Builds ResponsibleGamingViewModel objects from eight providers: a SavedStateHandle, scope and
 * scheduler sources, restrictions and session updaters, a profile watcher, a content repository
 * and a footer delegate. get() resolves all eight and forwards them to newInstance, which calls
 * the view-model constructor in the same argument order. The only state is the providers
 * themselves; each get() builds a new view model and reads each provider once.
 */
package com.meldalor.responsiblegaming.impl.bycykzru.ui.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.content.api.domain.IContentRepositoryRx;
import com.meldalor.core.profile.api.domain.IProfileController;
import com.meldalor.core.session.api.domain.ISessionController;
import com.meldalor.footer.api.ui.IFooterVMDelegate;
import com.meldalor.restrictions.api.fon.domain.controller.IRestrictionsController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResponsibleGamingViewModel_Factory implements Factory<ResponsibleGamingViewModel> {
  /**
   * The SavedStateHandle provider is read like the others, so each view model receives whatever
   * handle this provider returns at get() time; the factory does not pair handle and view model
   * itself.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<ISchedulerProvider> schedulersProvider;

  /**
   * The restrictions and session dependencies are requested as their Updater nested types, while
   * the profile one is a Watcher; these are distinct types, so swapping one for another fails to
   * compile instead of changing behaviour.
   */
  private final Provider<IRestrictionsController.Updater> restrictionsUpdaterProvider;

  private final Provider<ISessionController.Updater> sessionUpdaterProvider;

  private final Provider<IProfileController.Watcher> profileWatcherProvider;

  private final Provider<IContentRepositoryRx> contentRepositoryProvider;

  private final Provider<IFooterVMDelegate> footerVMDelegateProvider;

  public ResponsibleGamingViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<IScopesProvider> scopesProvider, Provider<ISchedulerProvider> schedulersProvider,
      Provider<IRestrictionsController.Updater> restrictionsUpdaterProvider,
      Provider<ISessionController.Updater> sessionUpdaterProvider,
      Provider<IProfileController.Watcher> profileWatcherProvider,
      Provider<IContentRepositoryRx> contentRepositoryProvider,
      Provider<IFooterVMDelegate> footerVMDelegateProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.scopesProvider = scopesProvider;
    this.schedulersProvider = schedulersProvider;
    this.restrictionsUpdaterProvider = restrictionsUpdaterProvider;
    this.sessionUpdaterProvider = sessionUpdaterProvider;
    this.profileWatcherProvider = profileWatcherProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.footerVMDelegateProvider = footerVMDelegateProvider;
  }

  @Override
  public ResponsibleGamingViewModel get() {
    // Arguments are resolved left to right, savedStateHandle first and footerVMDelegate last; an
    // exception from any provider aborts construction before the view model exists.
    return newInstance(savedStateHandleProvider.get(), scopesProvider.get(), schedulersProvider.get(), restrictionsUpdaterProvider.get(), sessionUpdaterProvider.get(), profileWatcherProvider.get(), contentRepositoryProvider.get(), footerVMDelegateProvider.get());
  }

  /**
   * Static entry that only wraps the constructor; it, the constructor, get() and newInstance all
   * use the same eight-position order, so reordering parameters in one place must be mirrored in
   * the others.
   */
  public static ResponsibleGamingViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<IScopesProvider> scopesProvider, Provider<ISchedulerProvider> schedulersProvider,
      Provider<IRestrictionsController.Updater> restrictionsUpdaterProvider,
      Provider<ISessionController.Updater> sessionUpdaterProvider,
      Provider<IProfileController.Watcher> profileWatcherProvider,
      Provider<IContentRepositoryRx> contentRepositoryProvider,
      Provider<IFooterVMDelegate> footerVMDelegateProvider) {
    return new ResponsibleGamingViewModel_Factory(savedStateHandleProvider, scopesProvider, schedulersProvider, restrictionsUpdaterProvider, sessionUpdaterProvider, profileWatcherProvider, contentRepositoryProvider, footerVMDelegateProvider);
  }

  /**
   * Usable without providers when all eight values are at hand; parameters are passed through
   * unchecked.
   */
  public static ResponsibleGamingViewModel newInstance(SavedStateHandle savedStateHandle,
      IScopesProvider scopesProvider, ISchedulerProvider schedulersProvider,
      IRestrictionsController.Updater restrictionsUpdater,
      ISessionController.Updater sessionUpdater, IProfileController.Watcher profileWatcher,
      IContentRepositoryRx contentRepository, IFooterVMDelegate footerVMDelegate) {
    return new ResponsibleGamingViewModel(savedStateHandle, scopesProvider, schedulersProvider, restrictionsUpdater, sessionUpdater, profileWatcher, contentRepository, footerVMDelegate);
  }
}
