/*
 * Builds a form-search data source by resolving six inputs (an OkHttp client builder, a Gson
 * builder, a load-balancer holder, a session networking proxy, a clock and device info) and
 * passing them to BankSearchModule. get() resolves the providers and delegates to the static
 * provideFormSearchDataSource, which calls the module and rejects a null result. Instances hold
 * only the module and the providers, so nothing is cached between calls.
 */
package com.meldalor.payments.impl.fon.di.module;

import com.meldalor.core.clock.api.IClock;
import com.meldalor.core.commons.device.IDeviceInfo;
import com.meldalor.core.session.api.network.ISessionNetworkingProxy;
import com.meldalor.loadbalancer.commons.LoadBalancerHolder;
import com.meldalor.payments.commons.network.datasource.IFormSearchDataSource;
import com.google.gson.GsonBuilder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class BankSearchModule_ProvideFormSearchDataSourceFactory
    implements Factory<IFormSearchDataSource> {
  /**
   * Module instance whose provideFormSearchDataSource does the real construction; every get() on
   * this factory reuses it.
   */
  private final BankSearchModule module;

  /**
   * Supplies a builder rather than a built OkHttpClient, so the module receives an unfinished
   * client configuration.
   */
  private final Provider<OkHttpClient.Builder> httpClientBuilderProvider;

  private final Provider<GsonBuilder> gsonBuilderProvider;

  private final Provider<LoadBalancerHolder> loadBalancerHolderProvider;

  private final Provider<ISessionNetworkingProxy> sessionProxyProvider;

  private final Provider<IClock> clockProvider;

  private final Provider<IDeviceInfo> deviceInfoProvider;

  public BankSearchModule_ProvideFormSearchDataSourceFactory(
      BankSearchModule module,
      Provider<OkHttpClient.Builder> httpClientBuilderProvider,
      Provider<GsonBuilder> gsonBuilderProvider,
      Provider<LoadBalancerHolder> loadBalancerHolderProvider,
      Provider<ISessionNetworkingProxy> sessionProxyProvider,
      Provider<IClock> clockProvider,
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
  public IFormSearchDataSource get() {
    // Java evaluates arguments left to right, so the providers are resolved in declared order; if
    // one throws, the later ones are never asked and the module is not called.
    return provideFormSearchDataSource(
        module,
        httpClientBuilderProvider.get(),
        gsonBuilderProvider.get(),
        loadBalancerHolderProvider.get(),
        sessionProxyProvider.get(),
        clockProvider.get(),
        deviceInfoProvider.get());
  }

  /**
   * Static counterpart of the constructor with the same parameter order; it stores the providers
   * without calling any of them.
   */
  public static BankSearchModule_ProvideFormSearchDataSourceFactory create(
      BankSearchModule module,
      Provider<OkHttpClient.Builder> httpClientBuilderProvider,
      Provider<GsonBuilder> gsonBuilderProvider,
      Provider<LoadBalancerHolder> loadBalancerHolderProvider,
      Provider<ISessionNetworkingProxy> sessionProxyProvider,
      Provider<IClock> clockProvider,
      Provider<IDeviceInfo> deviceInfoProvider) {
    return new BankSearchModule_ProvideFormSearchDataSourceFactory(
        module,
        httpClientBuilderProvider,
        gsonBuilderProvider,
        loadBalancerHolderProvider,
        sessionProxyProvider,
        clockProvider,
        deviceInfoProvider);
  }

  public static IFormSearchDataSource provideFormSearchDataSource(
      BankSearchModule instance,
      OkHttpClient.Builder httpClientBuilder,
      GsonBuilder gsonBuilder,
      LoadBalancerHolder loadBalancerHolder,
      ISessionNetworkingProxy sessionProxy,
      IClock clock,
      IDeviceInfo deviceInfo) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null, so get()
    // never hands out null.
    return Preconditions.checkNotNullFromProvides(
        instance.provideFormSearchDataSource(
            httpClientBuilder,
            gsonBuilder,
            loadBalancerHolder,
            sessionProxy,
            clock,
            deviceInfo));
  }
}
