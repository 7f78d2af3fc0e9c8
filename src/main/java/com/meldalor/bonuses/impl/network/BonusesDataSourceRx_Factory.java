/*
 * Builds BonusesDataSourceRx objects for Dagger from seven providers: builders from OkHttp and
 * Gson, load-balancing and session networking helpers, a clock, device info and a cache. Each
 * get() draws one value from every provider in field order and passes them to newInstance, which
 * calls the data source constructor, so the result is a new object each time. Its inputs match
 * PromoCodesDataSource_Factory's, with the cache added as the last argument.
 */
package com.meldalor.bonuses.impl.network;

import com.meldalor.bonuses.impl.local.IBonusBetsCache;
import com.meldalor.core.clock.api.IClock;
import com.meldalor.core.commons.device.IDeviceInfo;
import com.meldalor.core.session.api.network.ISessionNetworkingProxy;
import com.meldalor.loadbalancer.commons.LoadBalancerHolder;
import com.google.gson.GsonBuilder;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class BonusesDataSourceRx_Factory implements Factory<BonusesDataSourceRx> {
  /**
   * Supplies an OkHttpClient.Builder, a mutable builder rather than a finished OkHttpClient. The
   * Gson field likewise supplies a GsonBuilder.
   */
  private final Provider<OkHttpClient.Builder> httpClientBuilderProvider;

  private final Provider<GsonBuilder> gsonBuilderProvider;

  private final Provider<LoadBalancerHolder> loadBalancerHolderProvider;

  private final Provider<ISessionNetworkingProxy> sessionProxyProvider;

  private final Provider<IClock> clockProvider;

  private final Provider<IDeviceInfo> deviceInfoProvider;

  /**
   * Typed by the IBonusBetsCache interface from the local package, so whatever the graph binds to
   * it becomes the final constructor argument.
   */
  private final Provider<IBonusBetsCache> cacheProvider;

  public BonusesDataSourceRx_Factory(Provider<OkHttpClient.Builder> httpClientBuilderProvider,
      Provider<GsonBuilder> gsonBuilderProvider,
      Provider<LoadBalancerHolder> loadBalancerHolderProvider,
      Provider<ISessionNetworkingProxy> sessionProxyProvider, Provider<IClock> clockProvider,
      Provider<IDeviceInfo> deviceInfoProvider, Provider<IBonusBetsCache> cacheProvider) {
    // No argument is checked; a null provider surfaces as a NullPointerException on the first
    // get(), not here.
    this.httpClientBuilderProvider = httpClientBuilderProvider;
    this.gsonBuilderProvider = gsonBuilderProvider;
    this.loadBalancerHolderProvider = loadBalancerHolderProvider;
    this.sessionProxyProvider = sessionProxyProvider;
    this.clockProvider = clockProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public BonusesDataSourceRx get() {
    return newInstance(httpClientBuilderProvider.get(), gsonBuilderProvider.get(), loadBalancerHolderProvider.get(), sessionProxyProvider.get(), clockProvider.get(), deviceInfoProvider.get(), cacheProvider.get());
  }

  public static BonusesDataSourceRx_Factory create(
      Provider<OkHttpClient.Builder> httpClientBuilderProvider,
      Provider<GsonBuilder> gsonBuilderProvider,
      Provider<LoadBalancerHolder> loadBalancerHolderProvider,
      Provider<ISessionNetworkingProxy> sessionProxyProvider, Provider<IClock> clockProvider,
      Provider<IDeviceInfo> deviceInfoProvider, Provider<IBonusBetsCache> cacheProvider) {
    return new BonusesDataSourceRx_Factory(httpClientBuilderProvider, gsonBuilderProvider, loadBalancerHolderProvider, sessionProxyProvider, clockProvider, deviceInfoProvider, cacheProvider);
  }

  /**
   * Direct entry point that takes values instead of providers. It only forwards the seven
   * arguments, in this order, to the constructor.
   */
  public static BonusesDataSourceRx newInstance(OkHttpClient.Builder httpClientBuilder,
      GsonBuilder gsonBuilder, LoadBalancerHolder loadBalancerHolder,
      ISessionNetworkingProxy sessionProxy, IClock clock, IDeviceInfo deviceInfo,
      IBonusBetsCache cache) {
    return new BonusesDataSourceRx(httpClientBuilder, gsonBuilder, loadBalancerHolder, sessionProxy, clock, deviceInfo, cache);
  }
}
