/*
 * Supplies the withdrawal customer-support data source to Dagger by delegating to
 * CustomerSupportDataSourceModule.provideWithdrawalDataSource. It takes the same six dependencies
 * as the general variant and returns the same ICustomerSupportDataSource type, so the two differ
 * only in which module method runs. The constructor just stores the module and Providers. get()
 * resolves each Provider once and routes the values through the static provideWithdrawalDataSource
 * helper, which fails on a null result, and every get() produces a new instance.
 */
package com.meldalor.tickets.commons.di;

import com.meldalor.core.clock.api.IClock;
import com.meldalor.core.commons.device.IDeviceInfo;
import com.meldalor.core.session.api.network.ISessionNetworkingProxy;
import com.meldalor.loadbalancer.commons.LoadBalancerHolder;
import com.meldalor.tickets.commons.network.support.ICustomerSupportDataSource;
import com.google.gson.GsonBuilder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class CustomerSupportDataSourceModule_ProvideWithdrawalDataSourceFactory implements Factory<ICustomerSupportDataSource> {
  /**
   * Instance on which provideWithdrawalDataSource is invoked; if it is null, get() fails with a
   * NullPointerException.
   */
  private final CustomerSupportDataSourceModule module;

  private final Provider<OkHttpClient.Builder> httpClientBuilderProvider;

  private final Provider<GsonBuilder> gsonBuilderProvider;

  private final Provider<LoadBalancerHolder> loadBalancerHolderProvider;

  private final Provider<ISessionNetworkingProxy> sessionProxyProvider;

  private final Provider<IClock> clockProvider;

  private final Provider<IDeviceInfo> deviceInfoProvider;

  public CustomerSupportDataSourceModule_ProvideWithdrawalDataSourceFactory(
      CustomerSupportDataSourceModule module,
      Provider<OkHttpClient.Builder> httpClientBuilderProvider,
      Provider<GsonBuilder> gsonBuilderProvider,
      Provider<LoadBalancerHolder> loadBalancerHolderProvider,
      Provider<ISessionNetworkingProxy> sessionProxyProvider, Provider<IClock> clockProvider,
      Provider<IDeviceInfo> deviceInfoProvider) {
    this.module = module;
    this.httpClientBuilderProvider = httpClientBuilderProvider;
    this.gsonBuilderProvider = gsonBuilderProvider;
    this.loadBalancerHolderProvider = loadBalancerHolderProvider;
    this.sessionProxyProvider = sessionProxyProvider;
    this.clockProvider = clockProvider;
    this.deviceInfoProvider = deviceInfoProvider;
  }

  @Override
  public ICustomerSupportDataSource get() {
    // Dependencies are resolved here, at call time, left to right; an exception from any Provider
    // propagates and no data source is built.
    return provideWithdrawalDataSource(module, httpClientBuilderProvider.get(), gsonBuilderProvider.get(), loadBalancerHolderProvider.get(), sessionProxyProvider.get(), clockProvider.get(), deviceInfoProvider.get());
  }

  public static CustomerSupportDataSourceModule_ProvideWithdrawalDataSourceFactory create(CustomerSupportDataSourceModule module,
      Provider<OkHttpClient.Builder> httpClientBuilderProvider,
      Provider<GsonBuilder> gsonBuilderProvider,
      Provider<LoadBalancerHolder> loadBalancerHolderProvider,
      Provider<ISessionNetworkingProxy> sessionProxyProvider, Provider<IClock> clockProvider,
      Provider<IDeviceInfo> deviceInfoProvider) {
    // Convenience constructor call used when wiring the graph; it resolves nothing on its own.
    return new CustomerSupportDataSourceModule_ProvideWithdrawalDataSourceFactory(module, httpClientBuilderProvider, gsonBuilderProvider, loadBalancerHolderProvider, sessionProxyProvider, clockProvider, deviceInfoProvider);
  }

  /** Proxies {@link CustomerSupportDataSourceModule#provideWithdrawalDataSource(OkHttpClient.Builder, GsonBuilder, LoadBalancerHolder, ISessionNetworkingProxy, IClock, IDeviceInfo)}. */
  public static ICustomerSupportDataSource provideWithdrawalDataSource(
      CustomerSupportDataSourceModule instance, OkHttpClient.Builder httpClientBuilder,
      GsonBuilder gsonBuilder, LoadBalancerHolder loadBalancerHolder,
      ISessionNetworkingProxy sessionProxy, IClock clock, IDeviceInfo deviceInfo) {
    // A null from the module method makes checkNotNullFromProvides throw NullPointerException
    // rather than hand null to consumers.
    return Preconditions.checkNotNullFromProvides(instance.provideWithdrawalDataSource(httpClientBuilder, gsonBuilder, loadBalancerHolder, sessionProxy, clock, deviceInfo));
  }
}
