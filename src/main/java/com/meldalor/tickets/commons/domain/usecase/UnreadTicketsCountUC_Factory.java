/*
 * Assembles UnreadTicketsCountUC from four injected collaborators: app features, app meta info, a
 * session watcher and the tickets repository. The constructor and create() only store the
 * providers. get() pulls one value from each and hands them to newInstance, which calls the
 * use-case constructor directly. Nothing is cached here, so every get() yields a new use case
 * built from whatever the providers return at that moment.
 */
package com.meldalor.tickets.commons.domain.usecase;

import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.session.api.domain.ISessionController;
import com.meldalor.tickets.api.domain.repository.ITicketsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UnreadTicketsCountUC_Factory implements Factory<UnreadTicketsCountUC> {
  private final Provider<IAppFeatures> appFeaturesProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  /**
   * Typed as the nested ISessionController.Watcher, not the controller itself, so it is the
   * Watcher type that must be bound.
   */
  private final Provider<ISessionController.Watcher> sessionWatcherProvider;

  private final Provider<ITicketsRepository> ticketsRepositoryProvider;

  public UnreadTicketsCountUC_Factory(Provider<IAppFeatures> appFeaturesProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<ITicketsRepository> ticketsRepositoryProvider) {
    this.appFeaturesProvider = appFeaturesProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.sessionWatcherProvider = sessionWatcherProvider;
    this.ticketsRepositoryProvider = ticketsRepositoryProvider;
  }

  @Override
  public UnreadTicketsCountUC get() {
    // Java evaluates these arguments left to right. If, for example, the app meta info provider
    // throws, the watcher and repository providers are never asked and no use case is returned.
    return newInstance(appFeaturesProvider.get(), appMetaInfoProvider.get(), sessionWatcherProvider.get(), ticketsRepositoryProvider.get());
  }

  public static UnreadTicketsCountUC_Factory create(
      Provider<IAppFeatures> appFeaturesProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<ITicketsRepository> ticketsRepositoryProvider) {
    return new UnreadTicketsCountUC_Factory(appFeaturesProvider, appMetaInfoProvider, sessionWatcherProvider, ticketsRepositoryProvider);
  }

  public static UnreadTicketsCountUC newInstance(IAppFeatures appFeatures,
      IAppMetaInfo appMetaInfo, ISessionController.Watcher sessionWatcher,
      ITicketsRepository ticketsRepository) {
    return new UnreadTicketsCountUC(appFeatures, appMetaInfo, sessionWatcher, ticketsRepository);
  }
}
