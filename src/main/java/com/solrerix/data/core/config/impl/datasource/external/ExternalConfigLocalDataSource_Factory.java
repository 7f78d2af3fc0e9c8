/*
 * Creates ExternalConfigLocalDataSource objects from an Android Context, the external config
 * mapper, a dispatchers provider and a JSON converter. The factory keeps one Provider per
 * dependency and calls them only inside get(), which forwards the four resolved values to
 * newInstance in the data source's constructor order. Nothing is cached here, so each get()
 * returns a newly constructed data source.
 */
package com.solrerix.data.core.config.impl.datasource.external;

import android.content.Context;

import com.solrerix.core.common.converter.IJSONConverter;
import com.solrerix.core.common.dispatchers.IDispatchersProvider;
import com.solrerix.data.core.config.impl.datasource.external.mapper.ExternalConfigMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExternalConfigLocalDataSource_Factory implements Factory<ExternalConfigLocalDataSource> {
  private final Provider<Context> contextProvider;

  private final Provider<ExternalConfigMapper> externalConfigMapperProvider;

  private final Provider<IDispatchersProvider> dispatchersProvider;

  private final Provider<IJSONConverter> jsonConverterProvider;

  /**
   * The providers are kept as given and not resolved yet, so constructing the factory never
   * touches the Context or any other dependency.
   */
  public ExternalConfigLocalDataSource_Factory(Provider<Context> contextProvider,
      Provider<ExternalConfigMapper> externalConfigMapperProvider,
      Provider<IDispatchersProvider> dispatchersProvider,
      Provider<IJSONConverter> jsonConverterProvider) {
    this.contextProvider = contextProvider;
    this.externalConfigMapperProvider = externalConfigMapperProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.jsonConverterProvider = jsonConverterProvider;
  }

  @Override
  public ExternalConfigLocalDataSource get() {
    // Providers are queried left to right, Context first and JSON converter last; if one throws,
    // the remaining providers are not called.
    return newInstance(contextProvider.get(), externalConfigMapperProvider.get(), dispatchersProvider.get(), jsonConverterProvider.get());
  }

  public static ExternalConfigLocalDataSource_Factory create(
      Provider<Context> contextProvider,
      Provider<ExternalConfigMapper> externalConfigMapperProvider,
      Provider<IDispatchersProvider> dispatchersProvider,
      Provider<IJSONConverter> jsonConverterProvider) {
    return new ExternalConfigLocalDataSource_Factory(contextProvider, externalConfigMapperProvider, dispatchersProvider, jsonConverterProvider);
  }

  /**
   * Bypasses the providers for callers that already hold all four dependencies.
   */
  public static ExternalConfigLocalDataSource newInstance(Context context,
      ExternalConfigMapper externalConfigMapper, IDispatchersProvider dispatchersProvider,
      IJSONConverter jsonConverter) {
    return new ExternalConfigLocalDataSource(context, externalConfigMapper, dispatchersProvider, jsonConverter);
  }
}
