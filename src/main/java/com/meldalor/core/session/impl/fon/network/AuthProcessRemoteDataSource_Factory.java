/*
 * Supplies AuthProcessRemoteDataSource instances to Dagger. It holds one Provider per constructor
 * dependency and resolves all six only when get() runs. The static create() builds the factory
 * from providers, while newInstance() takes values that are already resolved and calls the
 * constructor directly, so either path can be used without the other. Nothing is cached here: each
 * get() asks every provider again and returns a new data source.
 */
package com.meldalor.core.session.impl.fon.network;

import com.meldalor.core.clock.api.IClock;
import com.meldalor.core.commons.device.IDeviceInfo;
import com.meldalor.core.session.impl.fon.network.mapper.AuthProcessRequestMapper;
import com.meldalor.loadbalancer.commons.LoadBalancerHolder;
import com.google.gson.GsonBuilder;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class AuthProcessRemoteDataSource_Factory implements Factory<AuthProcessRemoteDataSource> {
  /**
   * Providers are stored as given with no null check, so a null provider fails with a
   * NullPointerException only on the first get(), not at construction.
   */
  private final Provider<OkHttpClient.Builder> httpClientBuilderProvider;

  private final Provider<GsonBuilder> gsonBuilderProvider;

  private final Provider<LoadBalancerHolder> loadBalancerHolderProvider;

  private final Provider<IClock> clockProvider;

  private final Provider<IDeviceInfo> deviceInfoProvider;

  private final Provider<AuthProcessRequestMapper> mapperProvider;

  public AuthProcessRemoteDataSource_Factory(
      Provider<OkHttpClient.Builder> httpClientBuilderProvider,
      Provider<GsonBuilder> gsonBuilderProvider,
      Provider<LoadBalancerHolder> loadBalancerHolderProvider,
      Provider<IClock> clockProvider, Provider<IDeviceInfo> deviceInfoProvider,
      Provider<AuthProcessRequestMapper> mapperProvider) {
    this.httpClientBuilderProvider = httpClientBuilderProvider;
    this.gsonBuilderProvider = gsonBuilderProvider;
    this.loadBalancerHolderProvider = loadBalancerHolderProvider;
    this.clockProvider = clockProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.mapperProvider = mapperProvider;
  }

  @Override
  public AuthProcessRemoteDataSource get() {
    // Java evaluates arguments left to right, so the providers are queried in constructor order,
    // HTTP client builder first and mapper last. The OkHttpClient and Gson builders are passed
    // unbuilt, as the providers return them.
    return newInstance(httpClientBuilderProvider.get(), gsonBuilderProvider.get(), loadBalancerHolderProvider.get(), clockProvider.get(), deviceInfoProvider.get(), mapperProvider.get());
  }

  public static AuthProcessRemoteDataSource_Factory create(
      Provider<OkHttpClient.Builder> httpClientBuilderProvider,
      Provider<GsonBuilder> gsonBuilderProvider,
      Provider<LoadBalancerHolder> loadBalancerHolderProvider,
      Provider<IClock> clockProvider, Provider<IDeviceInfo> deviceInfoProvider,
      Provider<AuthProcessRequestMapper> mapperProvider) {
    return new AuthProcessRemoteDataSource_Factory(httpClientBuilderProvider, gsonBuilderProvider, loadBalancerHolderProvider, clockProvider, deviceInfoProvider, mapperProvider);
  }

  /**
   * Parameter order must match the AuthProcessRemoteDataSource constructor. All six types differ,
   * so a reordered call fails to compile rather than silently swapping values.
   */
  public static AuthProcessRemoteDataSource newInstance(OkHttpClient.Builder httpClientBuilder,
      GsonBuilder gsonBuilder, LoadBalancerHolder loadBalancerHolder, IClock clock,
      IDeviceInfo deviceInfo, AuthProcessRequestMapper mapper) {
    return new AuthProcessRemoteDataSource(httpClientBuilder, gsonBuilder, loadBalancerHolder, clock, deviceInfo, mapper);
  }
}
