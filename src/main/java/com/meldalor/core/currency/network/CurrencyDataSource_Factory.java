/*
 * Supplies CurrencyDataSource instances by resolving six providers (an OkHttp client builder, a
 * Gson builder, a load balancer holder, a session networking proxy, a clock and device info) and
 * handing them to newInstance, which calls the CurrencyDataSource constructor. The providers are
 * only stored when the factory is built. The static create method is an alternative to the
 * constructor, and newInstance builds a data source directly from values that are already
 * resolved.
 */
package com.meldalor.core.currency.network;

import com.meldalor.core.clock.api.IClock;
import com.meldalor.core.commons.device.IDeviceInfo;
import com.meldalor.core.session.api.network.ISessionNetworkingProxy;
import com.meldalor.loadbalancer.commons.LoadBalancerHolder;
import com.google.gson.GsonBuilder;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class CurrencyDataSource_Factory implements Factory<CurrencyDataSource> {
  /**
   * Each get() asks every provider again, so whether separate data sources share the same
   * builders, holder or clock depends on how those providers are scoped.
   */
  private final Provider<OkHttpClient.Builder> httpClientBuilderProvider;

  private final Provider<GsonBuilder> gsonBuilderProvider;

  private final Provider<LoadBalancerHolder> loadBalancerHolderProvider;

  private final Provider<ISessionNetworkingProxy> sessionProxyProvider;

  private final Provider<IClock> clockProvider;

  private final Provider<IDeviceInfo> deviceInfoProvider;

  public CurrencyDataSource_Factory(Provider<OkHttpClient.Builder> httpClientBuilderProvider,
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
  public CurrencyDataSource get() {
    // Providers are queried in the listed order. An exception from any one of them aborts get()
    // before the later ones run and before a CurrencyDataSource exists.
    return newInstance(
        httpClientBuilderProvider.get(),
        gsonBuilderProvider.get(),
        loadBalancerHolderProvider.get(),
        sessionProxyProvider.get(),
        clockProvider.get(),
        deviceInfoProvider.get());
  }

  public static CurrencyDataSource_Factory create(
      Provider<OkHttpClient.Builder> httpClientBuilderProvider,
      Provider<GsonBuilder> gsonBuilderProvider,
      Provider<LoadBalancerHolder> loadBalancerHolderProvider,
      Provider<ISessionNetworkingProxy> sessionProxyProvider, Provider<IClock> clockProvider,
      Provider<IDeviceInfo> deviceInfoProvider) {
    return new CurrencyDataSource_Factory(
        httpClientBuilderProvider,
        gsonBuilderProvider,
        loadBalancerHolderProvider,
        sessionProxyProvider,
        clockProvider,
        deviceInfoProvider);
  }

  public static CurrencyDataSource newInstance(OkHttpClient.Builder httpClientBuilder,
      GsonBuilder gsonBuilder, LoadBalancerHolder loadBalancerHolder,
      ISessionNetworkingProxy sessionProxy, IClock serverClock, IDeviceInfo deviceInfo) {
    // The value from clockProvider reaches the constructor as serverClock, and the argument order
    // follows the CurrencyDataSource constructor signature.
    return new CurrencyDataSource(
        httpClientBuilder,
        gsonBuilder,
        loadBalancerHolder,
        sessionProxy,
        serverClock,
        deviceInfo);
  }
}
