/*
 * Wires a TicketsDataSource from seven providers: an OkHttpClient builder, a Gson builder, the
 * load-balancer holder, a session networking proxy, a clock, device info and app meta info.
 * Storing the providers resolves none of them. Only get() asks each provider once, in declaration
 * order, and forwards the results to newInstance. The data source is given OkHttpClient.Builder
 * and GsonBuilder values, not finished client or Gson instances.
 */
package com.meldalor.tickets.commons.network;

import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.clock.api.IClock;
import com.meldalor.core.commons.device.IDeviceInfo;
import com.meldalor.core.session.api.network.ISessionNetworkingProxy;
import com.meldalor.loadbalancer.commons.LoadBalancerHolder;
import com.google.gson.GsonBuilder;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class TicketsDataSource_Factory implements Factory<TicketsDataSource> {
  /**
   * OkHttpClient.Builder is mutable. If this provider hands the same builder to several callers,
   * changes one data source makes to it are seen by the others.
   */
  private final Provider<OkHttpClient.Builder> httpClientBuilderProvider;

  private final Provider<GsonBuilder> gsonBuilderProvider;

  private final Provider<LoadBalancerHolder> loadBalancerHolderProvider;

  private final Provider<ISessionNetworkingProxy> sessionProxyProvider;

  private final Provider<IClock> clockProvider;

  private final Provider<IDeviceInfo> deviceInfoProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  public TicketsDataSource_Factory(Provider<OkHttpClient.Builder> httpClientBuilderProvider,
      Provider<GsonBuilder> gsonBuilderProvider,
      Provider<LoadBalancerHolder> loadBalancerHolderProvider,
      Provider<ISessionNetworkingProxy> sessionProxyProvider, Provider<IClock> clockProvider,
      Provider<IDeviceInfo> deviceInfoProvider, Provider<IAppMetaInfo> appMetaInfoProvider) {
    // The constructor keeps the providers without checking them. A null provider shows up only as
    // a NullPointerException on the first get().
    this.httpClientBuilderProvider = httpClientBuilderProvider;
    this.gsonBuilderProvider = gsonBuilderProvider;
    this.loadBalancerHolderProvider = loadBalancerHolderProvider;
    this.sessionProxyProvider = sessionProxyProvider;
    this.clockProvider = clockProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
  }

  @Override
  public TicketsDataSource get() {
    // Each get() makes exactly one call to every provider, from the HTTP builder through app meta
    // info. A provider that throws stops construction before the later providers run.
    return newInstance(httpClientBuilderProvider.get(), gsonBuilderProvider.get(), loadBalancerHolderProvider.get(), sessionProxyProvider.get(), clockProvider.get(), deviceInfoProvider.get(), appMetaInfoProvider.get());
  }

  public static TicketsDataSource_Factory create(
      Provider<OkHttpClient.Builder> httpClientBuilderProvider,
      Provider<GsonBuilder> gsonBuilderProvider,
      Provider<LoadBalancerHolder> loadBalancerHolderProvider,
      Provider<ISessionNetworkingProxy> sessionProxyProvider, Provider<IClock> clockProvider,
      Provider<IDeviceInfo> deviceInfoProvider, Provider<IAppMetaInfo> appMetaInfoProvider) {
    // Equivalent to the public constructor; it adds no checks and no caching.
    return new TicketsDataSource_Factory(httpClientBuilderProvider, gsonBuilderProvider, loadBalancerHolderProvider, sessionProxyProvider, clockProvider, deviceInfoProvider, appMetaInfoProvider);
  }

  public static TicketsDataSource newInstance(OkHttpClient.Builder httpClientBuilder,
      GsonBuilder gsonBuilder, LoadBalancerHolder loadBalancerHolder,
      ISessionNetworkingProxy sessionProxy, IClock clock, IDeviceInfo deviceInfo,
      IAppMetaInfo appMetaInfo) {
    // Lets code that already holds the seven values build the data source without any providers.
    // The argument order must match the TicketsDataSource constructor.
    return new TicketsDataSource(httpClientBuilder, gsonBuilder, loadBalancerHolder, sessionProxy, clock, deviceInfo, appMetaInfo);
  }
}
