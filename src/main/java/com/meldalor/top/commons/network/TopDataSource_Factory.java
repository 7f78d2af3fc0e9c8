/*
 * Creates TopDataSource objects from seven injected Providers: HTTP client setup, JSON setup, load
 * balancing, session networking, a clock, device info and scope settings. The constructor stores
 * the Providers without resolving them, so nothing is fetched until get() is called. Each get()
 * resolves all seven in constructor order and passes them to newInstance, which builds a new
 * TopDataSource per call.
 */
package com.meldalor.top.commons.network;

import com.meldalor.core.clock.api.IClock;
import com.meldalor.core.commons.device.IDeviceInfo;
import com.meldalor.core.self.api.domain.IScopeSettingsRepository;
import com.meldalor.core.session.api.network.ISessionNetworkingProxy;
import com.meldalor.loadbalancer.commons.LoadBalancerHolder;
import com.google.gson.GsonBuilder;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class TopDataSource_Factory implements Factory<TopDataSource> {
  /**
   * Yields an OkHttpClient.Builder, which is a mutable builder rather than a finished client. The
   * factory passes it on as received, without copying or configuring it.
   */
  private final Provider<OkHttpClient.Builder> httpClientBuilderProvider;

  /**
   * Handled the same way as the HTTP builder: the GsonBuilder reaches TopDataSource unchanged.
   */
  private final Provider<GsonBuilder> gsonBuilderProvider;

  private final Provider<LoadBalancerHolder> loadBalancerHolderProvider;

  private final Provider<ISessionNetworkingProxy> sessionProxyProvider;

  private final Provider<IClock> clockProvider;

  private final Provider<IDeviceInfo> deviceInfoProvider;

  private final Provider<IScopeSettingsRepository> scopeSettingsRepositoryProvider;

  /**
   * No argument is checked for null here. A null Provider only surfaces as a NullPointerException
   * once get() dereferences it.
   */
  public TopDataSource_Factory(Provider<OkHttpClient.Builder> httpClientBuilderProvider,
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
  public TopDataSource get() {
    // All seven Provider lookups happen on every call. Whether they return shared or new objects
    // is decided by the Providers, not by this factory.
    return newInstance(httpClientBuilderProvider.get(), gsonBuilderProvider.get(), loadBalancerHolderProvider.get(), sessionProxyProvider.get(), clockProvider.get(), deviceInfoProvider.get(), scopeSettingsRepositoryProvider.get());
  }

  public static TopDataSource_Factory create(
      Provider<OkHttpClient.Builder> httpClientBuilderProvider,
      Provider<GsonBuilder> gsonBuilderProvider,
      Provider<LoadBalancerHolder> loadBalancerHolderProvider,
      Provider<ISessionNetworkingProxy> sessionProxyProvider, Provider<IClock> clockProvider,
      Provider<IDeviceInfo> deviceInfoProvider,
      Provider<IScopeSettingsRepository> scopeSettingsRepositoryProvider) {
    return new TopDataSource_Factory(httpClientBuilderProvider, gsonBuilderProvider, loadBalancerHolderProvider, sessionProxyProvider, clockProvider, deviceInfoProvider, scopeSettingsRepositoryProvider);
  }

  public static TopDataSource newInstance(OkHttpClient.Builder httpClientBuilder, GsonBuilder gsonBuilder,
      LoadBalancerHolder loadBalancerHolder, ISessionNetworkingProxy sessionProxy,
      IClock clock, IDeviceInfo deviceInfo, IScopeSettingsRepository scopeSettingsRepository) {
    return new TopDataSource(httpClientBuilder, gsonBuilder, loadBalancerHolder, sessionProxy, clock, deviceInfo, scopeSettingsRepository);
  }
}
