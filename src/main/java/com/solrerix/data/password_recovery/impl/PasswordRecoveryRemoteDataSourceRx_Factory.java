/*
 * Supplies PasswordRecoveryRemoteDataSourceRx objects from six dependencies: an
 * OkHttpClient.Builder, a GsonBuilder, a LoadBalancerHolder, a session networking proxy, an IClock
 * and IDeviceInfo. Each is taken from its own stored provider. get() resolves all six in parameter
 * order and hands them to newInstance, which calls the data source's constructor. The factory
 * keeps no built objects, so each call yields a new data source.
 */
package com.solrerix.data.password_recovery.impl;

import com.meldalor.core.clock.api.IClock;
import com.meldalor.core.commons.device.IDeviceInfo;
import com.meldalor.core.session.api.network.ISessionNetworkingProxy;
import com.meldalor.loadbalancer.commons.LoadBalancerHolder;
import com.google.gson.GsonBuilder;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class PasswordRecoveryRemoteDataSourceRx_Factory implements Factory<PasswordRecoveryRemoteDataSourceRx> {
  /**
   * Provides an OkHttpClient.Builder rather than a built client. The builder object itself is what
   * reaches the data source.
   */
  private final Provider<OkHttpClient.Builder> httpClientBuilderProvider;

  /**
   * Provides a GsonBuilder rather than a Gson instance, and the builder is passed on unchanged.
   */
  private final Provider<GsonBuilder> gsonBuilderProvider;

  private final Provider<LoadBalancerHolder> loadBalancerHolderProvider;

  private final Provider<ISessionNetworkingProxy> sessionProxyProvider;

  private final Provider<IClock> clockProvider;

  private final Provider<IDeviceInfo> deviceInfoProvider;

  public PasswordRecoveryRemoteDataSourceRx_Factory(
      Provider<OkHttpClient.Builder> httpClientBuilderProvider,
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
  public PasswordRecoveryRemoteDataSourceRx get() {
    // Resolves all six providers on every call, in the order of newInstance's parameters. An
    // exception from any provider aborts construction before the data source exists.
    return newInstance(httpClientBuilderProvider.get(), gsonBuilderProvider.get(), loadBalancerHolderProvider.get(), sessionProxyProvider.get(), clockProvider.get(), deviceInfoProvider.get());
  }

  public static PasswordRecoveryRemoteDataSourceRx_Factory create(
      Provider<OkHttpClient.Builder> httpClientBuilderProvider,
      Provider<GsonBuilder> gsonBuilderProvider,
      Provider<LoadBalancerHolder> loadBalancerHolderProvider,
      Provider<ISessionNetworkingProxy> sessionProxyProvider, Provider<IClock> clockProvider,
      Provider<IDeviceInfo> deviceInfoProvider) {
    return new PasswordRecoveryRemoteDataSourceRx_Factory(httpClientBuilderProvider, gsonBuilderProvider, loadBalancerHolderProvider, sessionProxyProvider, clockProvider, deviceInfoProvider);
  }

  /**
   * Takes already resolved values, so callers can build the data source without any providers.
   */
  public static PasswordRecoveryRemoteDataSourceRx newInstance(
      OkHttpClient.Builder httpClientBuilder, GsonBuilder gsonBuilder,
      LoadBalancerHolder loadBalancerHolder, ISessionNetworkingProxy sessionProxy, IClock clock,
      IDeviceInfo deviceInfo) {
    return new PasswordRecoveryRemoteDataSourceRx(httpClientBuilder, gsonBuilder, loadBalancerHolder, sessionProxy, clock, deviceInfo);
  }
}
