/*
 * Supplies SelfDataSource instances. Six providers are stored at construction, and each get()
 * resolves an OkHttp client builder, a Gson builder, a load balancer holder, a session networking
 * proxy, a clock and device info, then passes them through newInstance to the constructor. The
 * data source receives builder objects, not a finished OkHttpClient or Gson. Because every get()
 * resolves again, whether two data sources share a builder or proxy depends only on the providers
 * supplied.
 */
package com.meldalor.core.self.impl.fon.network;

import com.meldalor.core.clock.api.IClock;
import com.meldalor.core.commons.device.IDeviceInfo;
import com.meldalor.core.session.api.network.ISessionNetworkingProxy;
import com.meldalor.loadbalancer.commons.LoadBalancerHolder;
import com.google.gson.GsonBuilder;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class SelfDataSource_Factory implements Factory<SelfDataSource> {
  /**
   * Provides a builder rather than a client. The object passed on is whatever this provider
   * returns at get() time, which may be shared with other consumers if the provider hands out the
   * same instance.
   */
  private final Provider<OkHttpClient.Builder> httpClientBuilderProvider;

  private final Provider<GsonBuilder> gsonBuilderProvider;

  private final Provider<LoadBalancerHolder> loadBalancerHolderProvider;

  /**
   * The same ISessionNetworkingProxy type is also injected into SessionController_Factory, so both
   * consumers share a proxy only if their providers return the same object.
   */
  private final Provider<ISessionNetworkingProxy> sessionProxyProvider;

  private final Provider<IClock> clockProvider;

  private final Provider<IDeviceInfo> deviceInfoProvider;

  public SelfDataSource_Factory(Provider<OkHttpClient.Builder> httpClientBuilderProvider,
      Provider<GsonBuilder> gsonBuilderProvider,
      Provider<LoadBalancerHolder> loadBalancerHolderProvider,
      Provider<ISessionNetworkingProxy> sessionProxyProvider, Provider<IClock> clockProvider,
      Provider<IDeviceInfo> deviceInfoProvider) {
    this.httpClientBuilderProvider = httpClientBuilderProvider;
    this.gsonBuilderProvider = gsonBuilderProvider;
    this.loadBalancerHolderProvider = loadBalancerHolderProvider;
    this.sessionProxyProvider = sessionProxyProvider;
    this.clockProvider = clockProvider;
    this.deviceInfoProvider = deviceInfoProvider;
  }

  @Override
  public SelfDataSource get() {
    // Resolution runs left to right, once per call. An exception from any provider stops the
    // remaining lookups, and no data source is created.
    return newInstance(httpClientBuilderProvider.get(), gsonBuilderProvider.get(), loadBalancerHolderProvider.get(), sessionProxyProvider.get(), clockProvider.get(), deviceInfoProvider.get());
  }

  public static SelfDataSource_Factory create(Provider<OkHttpClient.Builder> httpClientBuilderProvider,
      Provider<GsonBuilder> gsonBuilderProvider,
      Provider<LoadBalancerHolder> loadBalancerHolderProvider,
      Provider<ISessionNetworkingProxy> sessionProxyProvider, Provider<IClock> clockProvider,
      Provider<IDeviceInfo> deviceInfoProvider) {
    // Static counterpart to the constructor, with the same six providers in the same order.
    return new SelfDataSource_Factory(httpClientBuilderProvider, gsonBuilderProvider, loadBalancerHolderProvider, sessionProxyProvider, clockProvider, deviceInfoProvider);
  }

  public static SelfDataSource newInstance(OkHttpClient.Builder httpClientBuilder, GsonBuilder gsonBuilder,
      LoadBalancerHolder loadBalancerHolder, ISessionNetworkingProxy sessionProxy,
      IClock clock, IDeviceInfo deviceInfo) {
    // Builds a data source straight from already-resolved values; get() delegates here so the
    // constructor call exists once.
    return new SelfDataSource(httpClientBuilder, gsonBuilder, loadBalancerHolder, sessionProxy, clock, deviceInfo);
  }
}
