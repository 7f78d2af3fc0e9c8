package com.solrerix.app.di;

import com.google.gson.GsonBuilder;
import com.meldalor.analytics.api.domain.controller.IAnalyticsController;
import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.ui.locale.ILocaleManager;
import com.meldalor.core.api.ui.theme.IThemeManager;
import com.meldalor.core.clock.api.IClock;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.commons.device.IDeviceInfo;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.content.api.domain.IContentRepositoryRx;
import com.meldalor.core.session.api.domain.ISessionController;
import com.meldalor.core.session.api.network.ISessionNetworkingProxy;
import com.meldalor.core.sportbook.api.logo.ILogoRepository;
import com.meldalor.core.sportbook.commons.specialtablescatalog.ISpecialTablesCatalogRepository;
import com.meldalor.event.api.domain.agent.IEventAgent;
import com.meldalor.event.api.domain.repository.IEventRepositoryRx;
import com.meldalor.event.api.domain.repository.IStatisticsRepository;
import com.meldalor.event.api.domain.usecase.IEventStatisticUC;
import com.meldalor.event.commons.domain.agent.EventAgent;
import com.meldalor.event.commons.domain.provider.IBroadcastProvider;
import com.meldalor.event.commons.domain.repository.StatisticsRepository;
import com.meldalor.event.commons.network.datasource.StatisticsDataSource;
import com.meldalor.event.impl.domain.usecase.EventStatisticsUC;
import com.meldalor.event.impl.domain.usecase.EventStatisticsUC_Factory;
import com.meldalor.line.commons.domain.mapper.ISportUCTournamentsMapper;
import com.meldalor.line.commons.domain.repository.ISportRepository;
import com.meldalor.loadbalancer.commons.LoadBalancerHolder;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * The event page's side of the graph, written by hand like a Dagger component: the event agent
 * (lineup, page catalog, special tables and the outright tournaments of the event's sport), one
 * for the page's use cases and view model to share, and the page's statistics (the statistics
 * service's repository and the use case with the event's statistics page, its cyber-sport
 * statistics and the teams' last results). It takes the event repository from {@link EventGraph},
 * the line's repositories and mapper from {@link SportGraph}/{@link TopGraph} and the broadcast
 * provider from {@link EventTranslationGraph}.
 */
public final class EventPageGraph {
  private final Provider<IEventAgent> eventAgentProvider;

  private final Provider<IStatisticsRepository> statisticsRepositoryProvider;

  private final Provider<EventStatisticsUC> eventStatisticUCProvider;

  public EventPageGraph(
      Provider<IEventRepositoryRx> eventRepositoryProvider,
      Provider<ILogoRepository> logoRepositoryProvider,
      Provider<ISportRepository> sportRepositoryProvider,
      Provider<ISpecialTablesCatalogRepository> specialTablesCatalogRepositoryProvider,
      Provider<ISportUCTournamentsMapper> sportUCTournamentsMapperProvider,
      Provider<ILocaleManager> localeManagerProvider,
      Provider<OkHttpClient.Builder> httpClientBuilderProvider,
      Provider<GsonBuilder> gsonBuilderProvider,
      Provider<LoadBalancerHolder> loadBalancerHolderProvider,
      Provider<ISessionNetworkingProxy> sessionProxyProvider,
      Provider<IClock> clockProvider,
      Provider<IAppFeatures> appFeaturesProvider,
      Provider<ISchedulerProvider> schedulerProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<IDeviceInfo> deviceInfoProvider,
      Provider<IAnalyticsController> analyticsControllerProvider,
      Provider<IContentRepositoryRx> contentRepositoryProvider,
      Provider<IBroadcastProvider> broadcastProvider,
      Provider<IThemeManager> themeManagerProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider) {
    this.eventAgentProvider = DoubleCheck.provider(() -> new EventAgent(
        eventRepositoryProvider.get(), logoRepositoryProvider.get(), sportRepositoryProvider.get(),
        specialTablesCatalogRepositoryProvider.get(), sportUCTournamentsMapperProvider.get(),
        localeManagerProvider.get()));
    this.statisticsRepositoryProvider = DoubleCheck.provider(() -> new StatisticsRepository(
        new StatisticsDataSource(httpClientBuilderProvider.get(), gsonBuilderProvider.get(),
            loadBalancerHolderProvider.get(), sessionProxyProvider.get(), clockProvider.get(),
            appFeaturesProvider.get()),
        schedulerProvider.get()));
    this.eventStatisticUCProvider = DoubleCheck.provider(EventStatisticsUC_Factory.create(eventAgentProvider,
        sessionWatcherProvider, deviceInfoProvider, statisticsRepositoryProvider, analyticsControllerProvider,
        contentRepositoryProvider, broadcastProvider, themeManagerProvider, appFeaturesProvider,
        appMetaInfoProvider)::get);
  }

  public IEventAgent eventAgent() {
    return eventAgentProvider.get();
  }

  public IEventStatisticUC eventStatisticUC() {
    return eventStatisticUCProvider.get();
  }

  /** The same statistics use case as its class, as the event header's use case takes it. */
  public EventStatisticsUC eventStatisticsUC() {
    return eventStatisticUCProvider.get();
  }
}
