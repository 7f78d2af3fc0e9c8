/*
 * Constructs ProfileSettingsDataSource objects from the same six kinds of dependency that the
 * profile data source factory uses: an OkHttp client builder, a Gson builder, a
 * LoadBalancerHolder, a session networking proxy, a clock and device info. The constructor and
 * create only keep the providers. Each get call resolves all six of them and passes the values to
 * newInstance, which calls the data source constructor. Nothing is stored between calls, so each
 * get call produces a distinct data source.
 */
package com.meldalor.core.profile.impl.fon.network;

import com.meldalor.core.clock.api.IClock;
import com.meldalor.core.commons.device.IDeviceInfo;
import com.meldalor.core.session.api.network.ISessionNetworkingProxy;
import com.meldalor.loadbalancer.commons.LoadBalancerHolder;
import com.google.gson.GsonBuilder;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * A {@link Factory} that creates {@link ProfileSettingsDataSource} instances.
 */
public final class ProfileSettingsDataSource_Factory implements Factory<ProfileSettingsDataSource> {
  private final Provider<OkHttpClient.Builder> httpClientBuilderProvider;

  /**
   * GsonBuilder is mutable like the HTTP builder, so whether settings made by one data source
   * reach another depends on whether this provider hands out one shared builder or a fresh one
   * each time.
   */
  private final Provider<GsonBuilder> gsonBuilderProvider;

  private final Provider<LoadBalancerHolder> loadBalancerHolderProvider;

  private final Provider<ISessionNetworkingProxy> sessionProxyProvider;

  private final Provider<IClock> clockProvider;

  private final Provider<IDeviceInfo> deviceInfoProvider;

  public ProfileSettingsDataSource_Factory(Provider<OkHttpClient.Builder> httpClientBuilderProvider,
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
  public ProfileSettingsDataSource get() {
    // Argument evaluation runs left to right, so the HTTP builder is fetched first and device info
    // last; a failure part way stops the later providers from being called.
    return newInstance(httpClientBuilderProvider.get(), gsonBuilderProvider.get(), loadBalancerHolderProvider.get(), sessionProxyProvider.get(), clockProvider.get(), deviceInfoProvider.get());
  }

  public static ProfileSettingsDataSource_Factory create(
      Provider<OkHttpClient.Builder> httpClientBuilderProvider,
      Provider<GsonBuilder> gsonBuilderProvider,
      Provider<LoadBalancerHolder> loadBalancerHolderProvider,
      Provider<ISessionNetworkingProxy> sessionProxyProvider, Provider<IClock> clockProvider,
      Provider<IDeviceInfo> deviceInfoProvider) {
    return new ProfileSettingsDataSource_Factory(httpClientBuilderProvider, gsonBuilderProvider, loadBalancerHolderProvider, sessionProxyProvider, clockProvider, deviceInfoProvider);
  }

  /**
   * Static route for callers holding already-resolved dependencies; parameter order mirrors the
   * ProfileSettingsDataSource constructor.
   */
  public static ProfileSettingsDataSource newInstance(OkHttpClient.Builder httpClientBuilder,
      GsonBuilder gsonBuilder, LoadBalancerHolder loadBalancerHolder,
      ISessionNetworkingProxy sessionProxy, IClock clock, IDeviceInfo deviceInfo) {
    return new ProfileSettingsDataSource(httpClientBuilder, gsonBuilder, loadBalancerHolder, sessionProxy, clock, deviceInfo);
  }
}
