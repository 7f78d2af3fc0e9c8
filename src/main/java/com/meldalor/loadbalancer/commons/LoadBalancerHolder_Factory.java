/*
 * Builds LoadBalancerHolder objects by taking each of five dependencies from its own Provider and
 * passing them to the holder's constructor. The static create method wraps five providers in a
 * factory. get resolves those providers on every call, and the static newInstance takes values
 * that are already resolved, so the constructor can also be reached without providers.
 */
package com.meldalor.loadbalancer.commons;

import android.app.Application;

import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.commons.converter.IJSONConverter;
import com.meldalor.core.config.api.domain.IConfigController;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class LoadBalancerHolder_Factory implements Factory<LoadBalancerHolder> {
  /**
   * Each provider field is set once in the constructor and read on every get call. The five fields
   * match the five LoadBalancerHolder constructor parameters one for one.
   */
  private final Provider<IConfigController> configControllerProvider;

  /**
   * Supplies an OkHttpClient.Builder rather than a finished client, so the holder receives a
   * builder it can still configure before building.
   */
  private final Provider<OkHttpClient.Builder> okHttpClientBuilderProvider;

  private final Provider<IJSONConverter> jsonConverterProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<Application> applicationContextProvider;

  public LoadBalancerHolder_Factory(Provider<IConfigController> configControllerProvider,
      Provider<OkHttpClient.Builder> okHttpClientBuilderProvider,
      Provider<IJSONConverter> jsonConverterProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<Application> applicationContextProvider) {
    this.configControllerProvider = configControllerProvider;
    this.okHttpClientBuilderProvider = okHttpClientBuilderProvider;
    this.jsonConverterProvider = jsonConverterProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public LoadBalancerHolder get() {
    // Every call runs the constructor again, so two get calls yield two distinct holders. Java
    // evaluates the arguments left to right, so the providers are asked in the listed order. If
    // one throws, the providers after it are not asked and no holder is built.
    return newInstance(configControllerProvider.get(), okHttpClientBuilderProvider.get(), jsonConverterProvider.get(), appMetaInfoProvider.get(), applicationContextProvider.get());
  }

  public static LoadBalancerHolder_Factory create(
      Provider<IConfigController> configControllerProvider,
      Provider<OkHttpClient.Builder> okHttpClientBuilderProvider,
      Provider<IJSONConverter> jsonConverterProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<Application> applicationContextProvider) {
    return new LoadBalancerHolder_Factory(configControllerProvider, okHttpClientBuilderProvider, jsonConverterProvider, appMetaInfoProvider, applicationContextProvider);
  }

  public static LoadBalancerHolder newInstance(IConfigController configController,
      OkHttpClient.Builder okHttpClientBuilder, IJSONConverter jsonConverter, IAppMetaInfo appMetaInfo,
      Application applicationContext) {
    // No provider is involved here, so code that already holds the five dependencies gets the same
    // wiring as get. The argument order must stay aligned with the LoadBalancerHolder constructor.
    return new LoadBalancerHolder(configController, okHttpClientBuilder, jsonConverter, appMetaInfo, applicationContext);
  }
}
