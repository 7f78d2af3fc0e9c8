/*
 * Builds SessionLimitsViewModel objects for Dagger from twelve javax.inject.Provider fields, one
 * for each constructor dependency. The constructor or create stores the providers. get resolves
 * all twelve and hands them to newInstance, which calls the view model constructor. The
 * dependencies differ from the other limits factories in this package: an androidx
 * SavedStateHandle comes first, and restrictions and client controllers are used in place of a
 * responsible gaming data source. The final provider fields are the only state, so every get call
 * stands alone and builds a new view model.
 */
package com.meldalor.responsiblegaming.commons.fon.ui.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.api.data.dateformat.IDateFormatFactory;
import com.meldalor.core.client.api.domain.IClientController;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.content.api.domain.IContentRepositoryRx;
import com.meldalor.footer.api.ui.IFooterVMDelegate;
import com.meldalor.restrictions.api.fon.domain.controller.IRestrictionsController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionLimitsViewModel_Factory implements Factory<SessionLimitsViewModel> {
  /**
   * The SavedStateHandle is first in every parameter list here. Like every other dependency, it is
   * fetched from its provider only when get runs.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<IScopesProvider> scopesProvider;

  /**
   * Named schedulerProvider in the singular here, unlike schedulersProvider in the other two
   * factories. It is used the same way.
   */
  private final Provider<ISchedulerProvider> schedulerProvider;

  /**
   * The restrictions controller arrives through three separate providers for its Watcher, Consumer
   * and Updater types. The factory never checks whether they yield the same object; it passes each
   * value on to its own constructor parameter.
   */
  private final Provider<IRestrictionsController.Watcher> restrictionsWatcherProvider;

  private final Provider<IRestrictionsController.Consumer> restrictionsConsumerProvider;

  private final Provider<IRestrictionsController.Updater> restrictionsUpdaterProvider;

  private final Provider<IClientController> clientControllerProvider;

  private final Provider<IDateFormatFactory> dateFormatFactoryProvider;

  private final Provider<IFooterVMDelegate> footerVMDelegateProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  private final Provider<IContentRepositoryRx> contentRepositoryProvider;

  /**
   * Each provider is stored as given, with no null checks. A null provider surfaces as a
   * NullPointerException only when get calls it.
   */
  public SessionLimitsViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<IScopesProvider> scopesProvider, Provider<ISchedulerProvider> schedulerProvider,
      Provider<IRestrictionsController.Watcher> restrictionsWatcherProvider,
      Provider<IRestrictionsController.Consumer> restrictionsConsumerProvider,
      Provider<IRestrictionsController.Updater> restrictionsUpdaterProvider,
      Provider<IClientController> clientControllerProvider,
      Provider<IDateFormatFactory> dateFormatFactoryProvider,
      Provider<IFooterVMDelegate> footerVMDelegateProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider, Provider<IAppFeatures> appFeaturesProvider,
      Provider<IContentRepositoryRx> contentRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.scopesProvider = scopesProvider;
    this.schedulerProvider = schedulerProvider;
    this.restrictionsWatcherProvider = restrictionsWatcherProvider;
    this.restrictionsConsumerProvider = restrictionsConsumerProvider;
    this.restrictionsUpdaterProvider = restrictionsUpdaterProvider;
    this.clientControllerProvider = clientControllerProvider;
    this.dateFormatFactoryProvider = dateFormatFactoryProvider;
    this.footerVMDelegateProvider = footerVMDelegateProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.appFeaturesProvider = appFeaturesProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
  }

  @Override
  public SessionLimitsViewModel get() {
    // Arguments are evaluated left to right, so the providers are asked in field order, starting
    // with the SavedStateHandle. This matters only if a provider has side effects. The twelve
    // values must match the newInstance parameters position by position, and the three
    // restrictions views must keep their Watcher, Consumer, Updater order.
    return newInstance(savedStateHandleProvider.get(), scopesProvider.get(), schedulerProvider.get(), restrictionsWatcherProvider.get(), restrictionsConsumerProvider.get(), restrictionsUpdaterProvider.get(), clientControllerProvider.get(), dateFormatFactoryProvider.get(), footerVMDelegateProvider.get(), appMetaInfoProvider.get(), appFeaturesProvider.get(), contentRepositoryProvider.get());
  }

  /**
   * Does the same as the constructor, taking the same twelve providers in the same order.
   */
  public static SessionLimitsViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<IScopesProvider> scopesProvider, Provider<ISchedulerProvider> schedulerProvider,
      Provider<IRestrictionsController.Watcher> restrictionsWatcherProvider,
      Provider<IRestrictionsController.Consumer> restrictionsConsumerProvider,
      Provider<IRestrictionsController.Updater> restrictionsUpdaterProvider,
      Provider<IClientController> clientControllerProvider,
      Provider<IDateFormatFactory> dateFormatFactoryProvider,
      Provider<IFooterVMDelegate> footerVMDelegateProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider, Provider<IAppFeatures> appFeaturesProvider,
      Provider<IContentRepositoryRx> contentRepositoryProvider) {
    return new SessionLimitsViewModel_Factory(savedStateHandleProvider, scopesProvider, schedulerProvider, restrictionsWatcherProvider, restrictionsConsumerProvider, restrictionsUpdaterProvider, clientControllerProvider, dateFormatFactoryProvider, footerVMDelegateProvider, appMetaInfoProvider, appFeaturesProvider, contentRepositoryProvider);
  }

  /**
   * Accepts dependencies that are already resolved, including the SavedStateHandle, so a view
   * model can be built without providers. get delegates here as well, which keeps this method as
   * the sole caller of the SessionLimitsViewModel constructor.
   */
  public static SessionLimitsViewModel newInstance(SavedStateHandle savedStateHandle,
      IScopesProvider scopesProvider, ISchedulerProvider schedulerProvider,
      IRestrictionsController.Watcher restrictionsWatcher,
      IRestrictionsController.Consumer restrictionsConsumer,
      IRestrictionsController.Updater restrictionsUpdater,
      IClientController clientController, IDateFormatFactory dateFormatFactory,
      IFooterVMDelegate footerVMDelegate, IAppMetaInfo appMetaInfo, IAppFeatures appFeatures,
      IContentRepositoryRx contentRepository) {
    return new SessionLimitsViewModel(savedStateHandle, scopesProvider, schedulerProvider, restrictionsWatcher, restrictionsConsumer, restrictionsUpdater, clientController, dateFormatFactory, footerVMDelegate, appMetaInfo, appFeatures, contentRepository);
  }
}
