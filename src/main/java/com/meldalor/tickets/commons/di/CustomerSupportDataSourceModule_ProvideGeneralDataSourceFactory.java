/*
 * Supplies the general customer-support data source to Dagger by delegating to
 * CustomerSupportDataSourceModule.provideGeneralDataSource. The constructor only stores the module
 * and six Providers, and nothing is resolved until get(). get() pulls one value from each Provider
 * and passes them through the static provideGeneralDataSource helper, which calls the module
 * method and rejects a null result, so the graph never receives a null data source. Each get()
 * call builds a fresh data source from freshly obtained dependencies.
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

public final class CustomerSupportDataSourceModule_ProvideGeneralDataSourceFactory implements Factory<ICustomerSupportDataSource> {
  /**
   * Module instance whose provideGeneralDataSource method does the actual construction; it is held
   * because that method is an instance method, not a static one.
   */
  private final CustomerSupportDataSourceModule module;

  private final Provider<OkHttpClient.Builder> httpClientBuilderProvider;

  private final Provider<GsonBuilder> gsonBuilderProvider;

  private final Provider<LoadBalancerHolder> loadBalancerHolderProvider;

  private final Provider<ISessionNetworkingProxy> sessionProxyProvider;

  private final Provider<IClock> clockProvider;

  private final Provider<IDeviceInfo> deviceInfoProvider;

  public CustomerSupportDataSourceModule_ProvideGeneralDataSourceFactory(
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
    // Each Provider.get() runs in argument order, so dependency creation and any side effects
    // follow this order; a Provider that throws aborts the whole call.
    return provideGeneralDataSource(module, httpClientBuilderProvider.get(), gsonBuilderProvider.get(), loadBalancerHolderProvider.get(), sessionProxyProvider.get(), clockProvider.get(), deviceInfoProvider.get());
  }

  /**
   * Static entry point for wiring; storing the Providers instead of values keeps dependency lookup
   * lazy until get().
   */
  public static CustomerSupportDataSourceModule_ProvideGeneralDataSourceFactory create(CustomerSupportDataSourceModule module,
      Provider<OkHttpClient.Builder> httpClientBuilderProvider,
      Provider<GsonBuilder> gsonBuilderProvider,
      Provider<LoadBalancerHolder> loadBalancerHolderProvider,
      Provider<ISessionNetworkingProxy> sessionProxyProvider, Provider<IClock> clockProvider,
      Provider<IDeviceInfo> deviceInfoProvider) {
    return new CustomerSupportDataSourceModule_ProvideGeneralDataSourceFactory(module, httpClientBuilderProvider, gsonBuilderProvider, loadBalancerHolderProvider, sessionProxyProvider, clockProvider, deviceInfoProvider);
  }

  /** Proxies {@link CustomerSupportDataSourceModule#provideGeneralDataSource(OkHttpClient.Builder, GsonBuilder, LoadBalancerHolder, ISessionNetworkingProxy, IClock, IDeviceInfo)}. */
  public static ICustomerSupportDataSource provideGeneralDataSource(
      CustomerSupportDataSourceModule instance, OkHttpClient.Builder httpClientBuilder,
      GsonBuilder gsonBuilder, LoadBalancerHolder loadBalancerHolder,
      ISessionNetworkingProxy sessionProxy, IClock clock, IDeviceInfo deviceInfo) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null, turning a
    // silent null into a failure at the point of provision.
    return Preconditions.checkNotNullFromProvides(instance.provideGeneralDataSource(httpClientBuilder, gsonBuilder, loadBalancerHolder, sessionProxy, clock, deviceInfo));
  }
}
