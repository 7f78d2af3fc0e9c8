/*
 * Builds SportDataSource objects for Dagger from seven providers: an OkHttp client builder, a Gson
 * builder, a load-balancer holder, a session networking proxy, a clock, device info and a scope
 * settings repository. Nothing is resolved at construction. get() asks every provider in turn and
 * passes the results to newInstance, which creates a new SportDataSource each time. create mirrors
 * the constructor, and newInstance lets callers supply the seven values directly.
 */
package com.meldalor.line.commons.network.datasource;

import com.meldalor.core.clock.api.IClock;
import com.meldalor.core.commons.device.IDeviceInfo;
import com.meldalor.core.self.api.domain.IScopeSettingsRepository;
import com.meldalor.core.session.api.network.ISessionNetworkingProxy;
import com.meldalor.loadbalancer.commons.LoadBalancerHolder;
import com.google.gson.GsonBuilder;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class SportDataSource_Factory implements Factory<SportDataSource> {
  /**
   * This factory passes each builder on unchanged, so whatever the provider returns, shared or
   * fresh, is what SportDataSource receives; both OkHttpClient.Builder and GsonBuilder are mutable
   * objects.
   */
  private final Provider<OkHttpClient.Builder> httpClientBuilderProvider;

  private final Provider<GsonBuilder> gsonBuilderProvider;

  private final Provider<LoadBalancerHolder> loadBalancerHolderProvider;

  private final Provider<ISessionNetworkingProxy> sessionProxyProvider;

  private final Provider<IClock> clockProvider;

  private final Provider<IDeviceInfo> deviceInfoProvider;

  private final Provider<IScopeSettingsRepository> scopeSettingsRepositoryProvider;

  public SportDataSource_Factory(Provider<OkHttpClient.Builder> httpClientBuilderProvider,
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
  public SportDataSource get() {
    // Providers are asked in constructor-argument order, from the HTTP client builder to the scope
    // settings repository; a failure in one provider prevents both the later lookups and the
    // construction.
    return newInstance(httpClientBuilderProvider.get(), gsonBuilderProvider.get(), loadBalancerHolderProvider.get(), sessionProxyProvider.get(), clockProvider.get(), deviceInfoProvider.get(), scopeSettingsRepositoryProvider.get());
  }

  public static SportDataSource_Factory create(
      Provider<OkHttpClient.Builder> httpClientBuilderProvider,
      Provider<GsonBuilder> gsonBuilderProvider,
      Provider<LoadBalancerHolder> loadBalancerHolderProvider,
      Provider<ISessionNetworkingProxy> sessionProxyProvider, Provider<IClock> clockProvider,
      Provider<IDeviceInfo> deviceInfoProvider,
      Provider<IScopeSettingsRepository> scopeSettingsRepositoryProvider) {
    return new SportDataSource_Factory(httpClientBuilderProvider, gsonBuilderProvider, loadBalancerHolderProvider, sessionProxyProvider, clockProvider, deviceInfoProvider, scopeSettingsRepositoryProvider);
  }

  /**
   * Forwards its seven arguments unchanged to the SportDataSource constructor, with no null checks
   * of its own.
   */
  public static SportDataSource newInstance(OkHttpClient.Builder httpClientBuilder,
      GsonBuilder gsonBuilder, LoadBalancerHolder loadBalancerHolder,
      ISessionNetworkingProxy sessionProxy, IClock clock, IDeviceInfo deviceInfo,
      IScopeSettingsRepository scopeSettingsRepository) {
    return new SportDataSource(httpClientBuilder, gsonBuilder, loadBalancerHolder, sessionProxy, clock, deviceInfo, scopeSettingsRepository);
  }
}
