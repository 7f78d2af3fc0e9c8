/*
 * Produces EventStatisticsUC instances from ten providers covering event data, session state,
 * device info, a statistics repository, analytics, content, broadcast lookup, theming, feature
 * flags and app metadata. The providers are captured once by the constructor or create. Each get()
 * resolves them in field order and builds a new use case through newInstance.
 * EventHeaderUC_Factory asks for EventStatisticsUC through a provider, which this factory can
 * supply.
 */
package com.meldalor.event.impl.domain.usecase;

import com.meldalor.analytics.api.domain.controller.IAnalyticsController;
import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.ui.theme.IThemeManager;
import com.meldalor.core.commons.device.IDeviceInfo;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.content.api.domain.IContentRepositoryRx;
import com.meldalor.core.session.api.domain.ISessionController;
import com.meldalor.event.api.domain.agent.IEventAgent;
import com.meldalor.event.api.domain.repository.IStatisticsRepository;
import com.meldalor.event.commons.domain.provider.IBroadcastProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventStatisticsUC_Factory implements Factory<EventStatisticsUC> {
  private final Provider<IEventAgent> eventAgentProvider;

  /**
   * Uses the nested Watcher view of the session controller, the same type the header use case
   * takes, so one binding can serve both.
   */
  private final Provider<ISessionController.Watcher> sessionWatcherProvider;

  private final Provider<IDeviceInfo> deviceInfoProvider;

  private final Provider<IStatisticsRepository> statisticsRepositoryProvider;

  private final Provider<IAnalyticsController> analyticsControllerProvider;

  /**
   * Requires the Rx variant of the content repository specifically, so a binding for a different
   * content repository interface will not satisfy it.
   */
  private final Provider<IContentRepositoryRx> contentRepositoryProvider;

  /**
   * Shares the IBroadcastProvider binding type with both hls data sources and the header use case.
   * How many instances exist depends on how that binding is scoped.
   */
  private final Provider<IBroadcastProvider> broadcastProvider;

  private final Provider<IThemeManager> themeManagerProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  /**
   * Providers are held without being called. Nothing is created until get() runs, and no null
   * checks are made.
   */
  public EventStatisticsUC_Factory(Provider<IEventAgent> eventAgentProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<IDeviceInfo> deviceInfoProvider,
      Provider<IStatisticsRepository> statisticsRepositoryProvider,
      Provider<IAnalyticsController> analyticsControllerProvider,
      Provider<IContentRepositoryRx> contentRepositoryProvider,
      Provider<IBroadcastProvider> broadcastProvider,
      Provider<IThemeManager> themeManagerProvider, Provider<IAppFeatures> appFeaturesProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider) {
    this.eventAgentProvider = eventAgentProvider;
    this.sessionWatcherProvider = sessionWatcherProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.statisticsRepositoryProvider = statisticsRepositoryProvider;
    this.analyticsControllerProvider = analyticsControllerProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.broadcastProvider = broadcastProvider;
    this.themeManagerProvider = themeManagerProvider;
    this.appFeaturesProvider = appFeaturesProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
  }

  @Override
  public EventStatisticsUC get() {
    // Builds a new EventStatisticsUC on every call after resolving all ten providers left to
    // right. It does not reuse an earlier result, even when called several times for the same
    // header use case.
    return newInstance(eventAgentProvider.get(), sessionWatcherProvider.get(), deviceInfoProvider.get(), statisticsRepositoryProvider.get(), analyticsControllerProvider.get(), contentRepositoryProvider.get(), broadcastProvider.get(), themeManagerProvider.get(), appFeaturesProvider.get(), appMetaInfoProvider.get());
  }

  public static EventStatisticsUC_Factory create(Provider<IEventAgent> eventAgentProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<IDeviceInfo> deviceInfoProvider,
      Provider<IStatisticsRepository> statisticsRepositoryProvider,
      Provider<IAnalyticsController> analyticsControllerProvider,
      Provider<IContentRepositoryRx> contentRepositoryProvider,
      Provider<IBroadcastProvider> broadcastProvider,
      Provider<IThemeManager> themeManagerProvider, Provider<IAppFeatures> appFeaturesProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider) {
    // Static equivalent of the constructor, taking providers in the same order as the fields.
    return new EventStatisticsUC_Factory(eventAgentProvider, sessionWatcherProvider, deviceInfoProvider, statisticsRepositoryProvider, analyticsControllerProvider, contentRepositoryProvider, broadcastProvider, themeManagerProvider, appFeaturesProvider, appMetaInfoProvider);
  }

  /**
   * Order must stay identical to the EventStatisticsUC constructor. Changes there need matching
   * edits here and in get().
   */
  public static EventStatisticsUC newInstance(IEventAgent eventAgent,
      ISessionController.Watcher sessionWatcher, IDeviceInfo deviceInfo,
      IStatisticsRepository statisticsRepository, IAnalyticsController analyticsController,
      IContentRepositoryRx contentRepository, IBroadcastProvider broadcastProvider,
      IThemeManager themeManager, IAppFeatures appFeatures, IAppMetaInfo appMetaInfo) {
    return new EventStatisticsUC(eventAgent, sessionWatcher, deviceInfo, statisticsRepository, analyticsController, contentRepository, broadcastProvider, themeManager, appFeatures, appMetaInfo);
  }
}
