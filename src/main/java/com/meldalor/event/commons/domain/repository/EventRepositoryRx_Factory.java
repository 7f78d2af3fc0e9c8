/*
 * Builds EventRepositoryRx instances for Dagger's object graph from nine dependencies: device
 * info, an Android Context, a line-mobile data source, a flags repository, schedulers, date-format
 * and cache factories, runtime data and app features. The graph calls create once to wrap the nine
 * Providers, then calls get whenever a repository is needed. get resolves each Provider and hands
 * the values to newInstance, which calls the repository constructor. The factory keeps no state
 * beyond the Providers themselves.
 */
package com.meldalor.event.commons.domain.repository;

import android.content.Context;

import com.meldalor.core.api.data.RuntimeData;
import com.meldalor.core.api.data.cashe.ICacheFactory;
import com.meldalor.core.api.data.dateformat.IDateFormatFactory;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.commons.device.IDeviceInfo;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.sportbook.api.logo.IFlagsRepository;
import com.meldalor.core.sportbook.commons.network.linemobile.ILineMobileDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventRepositoryRx_Factory implements Factory<EventRepositoryRx> {
  /**
   * Each field holds a Provider rather than a value, so nothing is resolved until get runs, and
   * each get asks every Provider again.
   */
  private final Provider<IDeviceInfo> deviceInfoProvider;

  private final Provider<Context> contextProvider;

  private final Provider<ILineMobileDataSource> lineMobileDataSourceProvider;

  private final Provider<IFlagsRepository> flagRepositoryProvider;

  private final Provider<ISchedulerProvider> schedulerProvider;

  private final Provider<IDateFormatFactory> dateFormatFactoryProvider;

  private final Provider<ICacheFactory> cacheFactoryProvider;

  private final Provider<RuntimeData> runtimeDataProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  public EventRepositoryRx_Factory(Provider<IDeviceInfo> deviceInfoProvider,
      Provider<Context> contextProvider,
      Provider<ILineMobileDataSource> lineMobileDataSourceProvider,
      Provider<IFlagsRepository> flagRepositoryProvider,
      Provider<ISchedulerProvider> schedulerProvider,
      Provider<IDateFormatFactory> dateFormatFactoryProvider,
      Provider<ICacheFactory> cacheFactoryProvider, Provider<RuntimeData> runtimeDataProvider,
      Provider<IAppFeatures> appFeaturesProvider) {
    // The constructor only stores the Providers and does not call them, so building the factory
    // touches none of the dependencies.
    this.deviceInfoProvider = deviceInfoProvider;
    this.contextProvider = contextProvider;
    this.lineMobileDataSourceProvider = lineMobileDataSourceProvider;
    this.flagRepositoryProvider = flagRepositoryProvider;
    this.schedulerProvider = schedulerProvider;
    this.dateFormatFactoryProvider = dateFormatFactoryProvider;
    this.cacheFactoryProvider = cacheFactoryProvider;
    this.runtimeDataProvider = runtimeDataProvider;
    this.appFeaturesProvider = appFeaturesProvider;
  }

  @Override
  public EventRepositoryRx get() {
    // Java evaluates the arguments left to right, so the Providers are called in declaration
    // order, and one that throws stops the later ones from being called. Every call yields a new
    // EventRepositoryRx; whether the dependencies themselves are shared depends on how each
    // Provider is scoped.
    return newInstance(deviceInfoProvider.get(), contextProvider.get(), lineMobileDataSourceProvider.get(), flagRepositoryProvider.get(), schedulerProvider.get(), dateFormatFactoryProvider.get(), cacheFactoryProvider.get(), runtimeDataProvider.get(), appFeaturesProvider.get());
  }

  public static EventRepositoryRx_Factory create(Provider<IDeviceInfo> deviceInfoProvider,
      Provider<Context> contextProvider,
      Provider<ILineMobileDataSource> lineMobileDataSourceProvider,
      Provider<IFlagsRepository> flagRepositoryProvider,
      Provider<ISchedulerProvider> schedulerProvider,
      Provider<IDateFormatFactory> dateFormatFactoryProvider,
      Provider<ICacheFactory> cacheFactoryProvider, Provider<RuntimeData> runtimeDataProvider,
      Provider<IAppFeatures> appFeaturesProvider) {
    // Does the same as the constructor and takes the Providers in the same order.
    return new EventRepositoryRx_Factory(deviceInfoProvider, contextProvider, lineMobileDataSourceProvider, flagRepositoryProvider, schedulerProvider, dateFormatFactoryProvider, cacheFactoryProvider, runtimeDataProvider, appFeaturesProvider);
  }

  public static EventRepositoryRx newInstance(IDeviceInfo deviceInfo, Context context,
      ILineMobileDataSource lineMobileDataSource, IFlagsRepository flagRepository,
      ISchedulerProvider schedulerProvider, IDateFormatFactory dateFormatFactory,
      ICacheFactory cacheFactory, RuntimeData runtimeData, IAppFeatures appFeatures) {
    // Lets a caller that already holds resolved dependencies build a repository without Providers;
    // the argument order follows the EventRepositoryRx constructor exactly.
    return new EventRepositoryRx(deviceInfo, context, lineMobileDataSource, flagRepository, schedulerProvider, dateFormatFactory, cacheFactory, runtimeData, appFeatures);
  }
}
