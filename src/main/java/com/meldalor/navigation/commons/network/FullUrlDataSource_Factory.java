/*
 * Creates FullUrlDataSource objects for Dagger by taking one value from each of six providers and
 * passing them to the FullUrlDataSource constructor. The static create method wraps the providers
 * in a factory. Each get call then resolves the providers and forwards the results to newInstance.
 * Callers that already hold the six values can call newInstance directly.
 */
package com.meldalor.navigation.commons.network;

import com.meldalor.core.clock.api.IClock;
import com.meldalor.core.commons.device.IDeviceInfo;
import com.meldalor.core.session.api.network.ISessionNetworkingProxy;
import com.meldalor.loadbalancer.commons.LoadBalancerHolder;
import com.google.gson.GsonBuilder;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class FullUrlDataSource_Factory implements Factory<FullUrlDataSource> {
  /**
   * Each field holds a provider rather than a resolved value, so every get call asks the provider
   * again; whether that returns a new or a shared object depends on how the provider is scoped.
   */
  private final Provider<OkHttpClient.Builder> httpClientBuilderProvider;

  private final Provider<GsonBuilder> gsonBuilderProvider;

  private final Provider<LoadBalancerHolder> loadBalancerHolderProvider;

  private final Provider<ISessionNetworkingProxy> sessionProxyProvider;

  private final Provider<IClock> clockProvider;

  private final Provider<IDeviceInfo> deviceInfoProvider;

  public FullUrlDataSource_Factory(Provider<OkHttpClient.Builder> httpClientBuilderProvider,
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
  public FullUrlDataSource get() {
    // Nothing is cached here: each get call resolves all six providers in constructor-parameter
    // order and builds a new FullUrlDataSource.
    return newInstance(
        httpClientBuilderProvider.get(),
        gsonBuilderProvider.get(),
        loadBalancerHolderProvider.get(),
        sessionProxyProvider.get(),
        clockProvider.get(),
        deviceInfoProvider.get());
  }

  /**
   * Static counterpart of the constructor; it takes the providers in the same order and stores
   * them without resolving any of them.
   */
  public static FullUrlDataSource_Factory create(
      Provider<OkHttpClient.Builder> httpClientBuilderProvider,
      Provider<GsonBuilder> gsonBuilderProvider,
      Provider<LoadBalancerHolder> loadBalancerHolderProvider,
      Provider<ISessionNetworkingProxy> sessionProxyProvider, Provider<IClock> clockProvider,
      Provider<IDeviceInfo> deviceInfoProvider) {
    return new FullUrlDataSource_Factory(httpClientBuilderProvider, gsonBuilderProvider, loadBalancerHolderProvider, sessionProxyProvider, clockProvider, deviceInfoProvider);
  }

  /**
   * Bypasses the providers entirely, so the caller supplies every dependency already built, in the
   * constructor's parameter order.
   */
  public static FullUrlDataSource newInstance(OkHttpClient.Builder httpClientBuilder,
      GsonBuilder gsonBuilder, LoadBalancerHolder loadBalancerHolder,
      ISessionNetworkingProxy sessionProxy, IClock clock, IDeviceInfo deviceInfo) {
    return new FullUrlDataSource(httpClientBuilder, gsonBuilder, loadBalancerHolder, sessionProxy, clock, deviceInfo);
  }
}
