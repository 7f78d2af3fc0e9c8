/*
 * Supplies SuperexpressDataSource objects to Dagger. The factory stores providers for an OkHttp
 * client builder, a Gson builder, the load balancer holder, a session networking proxy, a clock
 * and device info. get() resolves all six at call time and passes them through the static
 * newInstance to the data source constructor, so each get() builds a new data source. create is
 * the static entry point for making the factory.
 */
package com.meldalor.superexpress.impl.fon.network;

import com.meldalor.core.clock.api.IClock;
import com.meldalor.core.commons.device.IDeviceInfo;
import com.meldalor.core.session.api.network.ISessionNetworkingProxy;
import com.meldalor.loadbalancer.commons.LoadBalancerHolder;
import com.google.gson.GsonBuilder;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class SuperexpressDataSource_Factory implements Factory<SuperexpressDataSource> {
  /**
   * The provider yields an OkHttpClient.Builder rather than a built client, so the HTTP client is
   * configured and built by the data source. Builders are mutable, so if the provider returns a
   * shared builder, changes made to it are visible to its other users.
   */
  private final Provider<OkHttpClient.Builder> httpClientBuilderProvider;

  /**
   * This is likewise a GsonBuilder rather than a Gson instance, which leaves serializer setup to
   * the receiving data source.
   */
  private final Provider<GsonBuilder> gsonBuilderProvider;

  private final Provider<LoadBalancerHolder> loadBalancerHolderProvider;

  private final Provider<ISessionNetworkingProxy> sessionProxyProvider;

  private final Provider<IClock> clockProvider;

  private final Provider<IDeviceInfo> deviceInfoProvider;

  public SuperexpressDataSource_Factory(Provider<OkHttpClient.Builder> httpClientBuilderProvider,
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
  public SuperexpressDataSource get() {
    // Arguments are evaluated left to right, so the HTTP builder provider is queried first and
    // device info last. A provider that throws aborts the build before the constructor runs.
    return newInstance(httpClientBuilderProvider.get(), gsonBuilderProvider.get(), loadBalancerHolderProvider.get(), sessionProxyProvider.get(), clockProvider.get(), deviceInfoProvider.get());
  }

  public static SuperexpressDataSource_Factory create(
      Provider<OkHttpClient.Builder> httpClientBuilderProvider,
      Provider<GsonBuilder> gsonBuilderProvider,
      Provider<LoadBalancerHolder> loadBalancerHolderProvider,
      Provider<ISessionNetworkingProxy> sessionProxyProvider, Provider<IClock> clockProvider,
      Provider<IDeviceInfo> deviceInfoProvider) {
    return new SuperexpressDataSource_Factory(httpClientBuilderProvider, gsonBuilderProvider, loadBalancerHolderProvider, sessionProxyProvider, clockProvider, deviceInfoProvider);
  }

  /**
   * Each argument goes straight to the constructor, with no null check or copying in this method.
   */
  public static SuperexpressDataSource newInstance(OkHttpClient.Builder httpClientBuilder,
      GsonBuilder gsonBuilder, LoadBalancerHolder loadBalancerHolder,
      ISessionNetworkingProxy sessionProxy, IClock clock, IDeviceInfo deviceInfo) {
    return new SuperexpressDataSource(httpClientBuilder, gsonBuilder, loadBalancerHolder, sessionProxy, clock, deviceInfo);
  }
}
