/*
 * Supplies ContentDataSource instances through Dagger's Factory interface by wiring an OkHttp
 * client builder, a Gson builder, a load balancer holder, a session networking proxy, a clock,
 * device info and scope settings into its constructor. The seven providers are captured when the
 * factory is built and are only resolved inside get(), which forwards the resolved values to
 * newInstance. The static create and newInstance methods build the factory, or the data source
 * itself, without going through a provider graph.
 */
package com.meldalor.core.content.impl.fon.network;

import com.meldalor.core.clock.api.IClock;
import com.meldalor.core.commons.device.IDeviceInfo;
import com.meldalor.core.self.api.domain.IScopeSettingsRepository;
import com.meldalor.core.session.api.network.ISessionNetworkingProxy;
import com.meldalor.loadbalancer.commons.LoadBalancerHolder;
import com.google.gson.GsonBuilder;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ContentDataSource_Factory implements Factory<ContentDataSource> {
  /**
   * Only the providers are kept, and each get() call asks every one of them again. Whether two
   * data sources share a builder, holder or clock therefore depends entirely on how those
   * providers are scoped.
   */
  private final Provider<OkHttpClient.Builder> httpClientBuilderProvider;

  private final Provider<GsonBuilder> gsonBuilderProvider;

  private final Provider<LoadBalancerHolder> loadBalancerHolderProvider;

  private final Provider<ISessionNetworkingProxy> sessionProxyProvider;

  private final Provider<IClock> clockProvider;

  private final Provider<IDeviceInfo> deviceInfoProvider;

  private final Provider<IScopeSettingsRepository> scopeSettingsRepositoryProvider;

  public ContentDataSource_Factory(Provider<OkHttpClient.Builder> httpClientBuilderProvider,
      Provider<GsonBuilder> gsonBuilderProvider,
      Provider<LoadBalancerHolder> loadBalancerHolderProvider,
      Provider<ISessionNetworkingProxy> sessionProxyProvider, Provider<IClock> clockProvider,
      Provider<IDeviceInfo> deviceInfoProvider,
      Provider<IScopeSettingsRepository> scopeSettingsRepositoryProvider) {
    this.httpClientBuilderProvider = httpClientBuilderProvider;
    this.gsonBuilderProvider = gsonBuilderProvider;
    this.loadBalancerHolderProvider = loadBalancerHolderProvider;
    this.sessionProxyProvider = sessionProxyProvider;
    this.clockProvider = clockProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.scopeSettingsRepositoryProvider = scopeSettingsRepositoryProvider;
  }

  @Override
  public ContentDataSource get() {
    // Provider calls happen in argument order, from the HTTP client builder to the scope settings
    // repository. An exception from any of them stops get() before a ContentDataSource is created,
    // and every successful call constructs a new one.
    return newInstance(
        httpClientBuilderProvider.get(),
        gsonBuilderProvider.get(),
        loadBalancerHolderProvider.get(),
        sessionProxyProvider.get(),
        clockProvider.get(),
        deviceInfoProvider.get(),
        scopeSettingsRepositoryProvider.get());
  }

  public static ContentDataSource_Factory create(
      Provider<OkHttpClient.Builder> httpClientBuilderProvider,
      Provider<GsonBuilder> gsonBuilderProvider,
      Provider<LoadBalancerHolder> loadBalancerHolderProvider,
      Provider<ISessionNetworkingProxy> sessionProxyProvider, Provider<IClock> clockProvider,
      Provider<IDeviceInfo> deviceInfoProvider,
      Provider<IScopeSettingsRepository> scopeSettingsRepositoryProvider) {
    return new ContentDataSource_Factory(
        httpClientBuilderProvider,
        gsonBuilderProvider,
        loadBalancerHolderProvider,
        sessionProxyProvider,
        clockProvider,
        deviceInfoProvider,
        scopeSettingsRepositoryProvider);
  }

  /**
   * The parameter order mirrors the ContentDataSource constructor, and the value obtained from
   * clockProvider is passed on under the name serverClock.
   */
  public static ContentDataSource newInstance(OkHttpClient.Builder httpClientBuilder,
      GsonBuilder gsonBuilder, LoadBalancerHolder loadBalancerHolder,
      ISessionNetworkingProxy sessionProxy, IClock serverClock, IDeviceInfo deviceInfo,
      IScopeSettingsRepository scopeSettingsRepository) {
    return new ContentDataSource(
        httpClientBuilder,
        gsonBuilder,
        loadBalancerHolder,
        sessionProxy,
        serverClock,
        deviceInfo,
        scopeSettingsRepository);
  }
}
