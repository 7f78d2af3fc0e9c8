/*
 * Builds AppUpdateDataSource instances for Dagger from eight providers: an Android Context, a
 * config controller, a cache factory, app meta info, device info, an OkHttp client builder, a Gson
 * instance and a user-agent String. get() resolves all eight at call time and hands them to
 * newInstance, which calls the constructor directly. The static create method mirrors the
 * constructor. Nothing is cached, so each get() produces a new data source.
 */
package com.meldalor.appupdate.impl.network;

import android.content.Context;

import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.data.cashe.ICacheFactory;
import com.meldalor.core.commons.device.IDeviceInfo;
import com.meldalor.core.config.api.domain.IConfigController;
import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppUpdateDataSource_Factory implements Factory<AppUpdateDataSource> {
  private final Provider<Context> contextProvider;

  private final Provider<IConfigController> configControllerProvider;

  private final Provider<ICacheFactory> cacheFactoryProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<IDeviceInfo> deviceInfoProvider;

  // Supplies an OkHttpClient.Builder rather than a finished client, and the builder goes straight
  // to the data source. Whether that builder object is shared with other consumers depends on how
  // this provider is bound.
  private final Provider<OkHttpClient.Builder> httpClientBuilderProvider;

  private final Provider<Gson> gsonProvider;

  // The user-agent value is passed through as a plain String; it is whatever the bound provider
  // yields at each get() call.
  private final Provider<String> userAgentProvider;

  // Only assigns fields, so building the factory touches none of the network, cache or config
  // dependencies.
  public AppUpdateDataSource_Factory(Provider<Context> contextProvider,
      Provider<IConfigController> configControllerProvider,
      Provider<ICacheFactory> cacheFactoryProvider, Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IDeviceInfo> deviceInfoProvider,
      Provider<OkHttpClient.Builder> httpClientBuilderProvider, Provider<Gson> gsonProvider,
      Provider<String> userAgentProvider) {
    this.contextProvider = contextProvider;
    this.configControllerProvider = configControllerProvider;
    this.cacheFactoryProvider = cacheFactoryProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.httpClientBuilderProvider = httpClientBuilderProvider;
    this.gsonProvider = gsonProvider;
    this.userAgentProvider = userAgentProvider;
  }

  @Override
  public AppUpdateDataSource get() {
    // Arguments are evaluated left to right, so the providers are queried in constructor order,
    // from the Context through to the user agent.
    return newInstance(contextProvider.get(), configControllerProvider.get(), cacheFactoryProvider.get(), appMetaInfoProvider.get(), deviceInfoProvider.get(), httpClientBuilderProvider.get(), gsonProvider.get(), userAgentProvider.get());
  }

  public static AppUpdateDataSource_Factory create(Provider<Context> contextProvider,
      Provider<IConfigController> configControllerProvider,
      Provider<ICacheFactory> cacheFactoryProvider, Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IDeviceInfo> deviceInfoProvider,
      Provider<OkHttpClient.Builder> httpClientBuilderProvider, Provider<Gson> gsonProvider,
      Provider<String> userAgentProvider) {
    return new AppUpdateDataSource_Factory(contextProvider, configControllerProvider, cacheFactoryProvider, appMetaInfoProvider, deviceInfoProvider, httpClientBuilderProvider, gsonProvider, userAgentProvider);
  }

  // Direct construction path for callers holding the values already; the argument order must match
  // the AppUpdateDataSource constructor.
  public static AppUpdateDataSource newInstance(Context context,
      IConfigController configController, ICacheFactory cacheFactory, IAppMetaInfo appMetaInfo,
      IDeviceInfo deviceInfo, OkHttpClient.Builder httpClientBuilder, Gson gson, String userAgent) {
    return new AppUpdateDataSource(context, configController, cacheFactory, appMetaInfo, deviceInfo, httpClientBuilder, gson, userAgent);
  }
}
