/*
 * Builds AppUpdateUC instances for Dagger, holding one javax.inject Provider for each of the nine
 * constructor dependencies. Each get() call asks every provider for a value at that moment and
 * passes the nine results to newInstance, which calls the AppUpdateUC constructor. The class keeps
 * no instance of its own, so whether two get() calls share a dependency is decided by how each
 * supplied provider is scoped. The static create method is equivalent to the constructor, and
 * newInstance lets a caller that already holds the dependencies build the object without
 * providers.
 */
package com.meldalor.appupdate.impl.domain;

import android.content.Context;

import com.meldalor.appupdate.api.domain.repository.IAppUpdateRepository;
import com.meldalor.appupdate.impl.ui.util.IReleaseNotesMapper;
import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.data.cashe.ICacheFactory;
import com.meldalor.core.api.network.IConnectionProvider;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.commons.device.IDeviceInfo;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppUpdateUC_Factory implements Factory<AppUpdateUC> {
  // Providers are stored unresolved and read only inside get(), so no dependency is looked up when
  // the factory itself is built.
  private final Provider<ISchedulerProvider> schedulersProvider;

  private final Provider<IConnectionProvider> connectionProvider;

  private final Provider<IAppUpdateRepository> appUpdateRepositoryProvider;

  private final Provider<IDeviceInfo> deviceInfoProvider;

  private final Provider<ICacheFactory> cacheFactoryProvider;

  private final Provider<IDownloadProgressUC> downloadProgressUCProvider;

  private final Provider<Context> applicationContextProvider;

  private final Provider<IReleaseNotesMapper> releaseNotesMapperProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  // Only stores the providers; none is checked for null here, so a null provider fails with a
  // NullPointerException on the first get() call, not at construction.
  public AppUpdateUC_Factory(Provider<ISchedulerProvider> schedulersProvider,
      Provider<IConnectionProvider> connectionProvider,
      Provider<IAppUpdateRepository> appUpdateRepositoryProvider,
      Provider<IDeviceInfo> deviceInfoProvider, Provider<ICacheFactory> cacheFactoryProvider,
      Provider<IDownloadProgressUC> downloadProgressUCProvider,
      Provider<Context> applicationContextProvider,
      Provider<IReleaseNotesMapper> releaseNotesMapperProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider) {
    this.schedulersProvider = schedulersProvider;
    this.connectionProvider = connectionProvider;
    this.appUpdateRepositoryProvider = appUpdateRepositoryProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.cacheFactoryProvider = cacheFactoryProvider;
    this.downloadProgressUCProvider = downloadProgressUCProvider;
    this.applicationContextProvider = applicationContextProvider;
    this.releaseNotesMapperProvider = releaseNotesMapperProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
  }

  @Override
  public AppUpdateUC get() {
    // Java evaluates these arguments left to right, so the providers are called in
    // constructor-parameter order and any side effects of a provider happen in that order. Each
    // call yields a new AppUpdateUC unless an outer scope caches the result.
    return newInstance(schedulersProvider.get(), connectionProvider.get(), appUpdateRepositoryProvider.get(), deviceInfoProvider.get(), cacheFactoryProvider.get(), downloadProgressUCProvider.get(), applicationContextProvider.get(), releaseNotesMapperProvider.get(), appMetaInfoProvider.get());
  }

  // Static entry point that behaves exactly like the constructor and returns a new factory on
  // every call.
  public static AppUpdateUC_Factory create(Provider<ISchedulerProvider> schedulersProvider,
      Provider<IConnectionProvider> connectionProvider,
      Provider<IAppUpdateRepository> appUpdateRepositoryProvider,
      Provider<IDeviceInfo> deviceInfoProvider, Provider<ICacheFactory> cacheFactoryProvider,
      Provider<IDownloadProgressUC> downloadProgressUCProvider,
      Provider<Context> applicationContextProvider,
      Provider<IReleaseNotesMapper> releaseNotesMapperProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider) {
    return new AppUpdateUC_Factory(schedulersProvider, connectionProvider, appUpdateRepositoryProvider, deviceInfoProvider, cacheFactoryProvider, downloadProgressUCProvider, applicationContextProvider, releaseNotesMapperProvider, appMetaInfoProvider);
  }

  // Skips the providers entirely. The argument order must match the AppUpdateUC constructor;
  // because every parameter here has a distinct type, swapping two of them fails to compile.
  public static AppUpdateUC newInstance(ISchedulerProvider schedulers,
      IConnectionProvider connectionProvider, IAppUpdateRepository appUpdateRepository,
      IDeviceInfo deviceInfo, ICacheFactory cacheFactory, IDownloadProgressUC downloadProgressUC,
      Context applicationContext, IReleaseNotesMapper releaseNotesMapper,
      IAppMetaInfo appMetaInfo) {
    return new AppUpdateUC(schedulers, connectionProvider, appUpdateRepository, deviceInfo, cacheFactory, downloadProgressUC, applicationContext, releaseNotesMapper, appMetaInfo);
  }
}
