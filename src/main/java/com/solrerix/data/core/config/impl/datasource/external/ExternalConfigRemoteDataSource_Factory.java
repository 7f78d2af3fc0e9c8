/*
 * Produces ExternalConfigRemoteDataSource objects wired with dispatchers, an OkHttpClient.Builder,
 * a ConfigDecryptor, the external config mapper and a JSON converter. All five dependencies are
 * held as Providers and resolved only when get() is called, then passed by position through
 * newInstance to the constructor. The factory caches nothing, so each get() produces a separate
 * data source with its own resolution of every provider.
 */
package com.solrerix.data.core.config.impl.datasource.external;

import com.solrerix.core.common.converter.IJSONConverter;
import com.solrerix.core.common.dispatchers.IDispatchersProvider;
import com.solrerix.data.core.config.impl.datasource.external.mapper.ConfigDecryptor;
import com.solrerix.data.core.config.impl.datasource.external.mapper.ExternalConfigMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ExternalConfigRemoteDataSource_Factory implements Factory<ExternalConfigRemoteDataSource> {
  private final Provider<IDispatchersProvider> dispatchersProvider;

  /**
   * Holds a Provider of the OkHttp builder rather than of a finished client, so whatever builder
   * the provider returns is what each new data source receives.
   */
  private final Provider<OkHttpClient.Builder> httpClientBuilderProvider;

  private final Provider<ConfigDecryptor> configDecryptorProvider;

  private final Provider<ExternalConfigMapper> mapperProvider;

  private final Provider<IJSONConverter> jsonConverterProvider;

  public ExternalConfigRemoteDataSource_Factory(
      Provider<IDispatchersProvider> dispatchersProvider,
      Provider<OkHttpClient.Builder> httpClientBuilderProvider,
      Provider<ConfigDecryptor> configDecryptorProvider,
      Provider<ExternalConfigMapper> mapperProvider,
      Provider<IJSONConverter> jsonConverterProvider) {
    this.dispatchersProvider = dispatchersProvider;
    this.httpClientBuilderProvider = httpClientBuilderProvider;
    this.configDecryptorProvider = configDecryptorProvider;
    this.mapperProvider = mapperProvider;
    this.jsonConverterProvider = jsonConverterProvider;
  }

  @Override
  public ExternalConfigRemoteDataSource get() {
    // Providers are queried left to right; if the decryptor provider throws, the mapper and
    // converter providers are never called.
    return newInstance(dispatchersProvider.get(), httpClientBuilderProvider.get(), configDecryptorProvider.get(), mapperProvider.get(), jsonConverterProvider.get());
  }

  public static ExternalConfigRemoteDataSource_Factory create(
      Provider<IDispatchersProvider> dispatchersProvider,
      Provider<OkHttpClient.Builder> httpClientBuilderProvider,
      Provider<ConfigDecryptor> configDecryptorProvider,
      Provider<ExternalConfigMapper> mapperProvider,
      Provider<IJSONConverter> jsonConverterProvider) {
    return new ExternalConfigRemoteDataSource_Factory(dispatchersProvider, httpClientBuilderProvider, configDecryptorProvider, mapperProvider, jsonConverterProvider);
  }

  /**
   * Direct construction path for callers already holding all five values; no provider is
   * consulted.
   */
  public static ExternalConfigRemoteDataSource newInstance(
      IDispatchersProvider dispatchersProvider, OkHttpClient.Builder httpClientBuilder,
      ConfigDecryptor configDecryptor, ExternalConfigMapper mapper, IJSONConverter jsonConverter) {
    return new ExternalConfigRemoteDataSource(dispatchersProvider, httpClientBuilder, configDecryptor, mapper, jsonConverter);
  }
}
