/*
 * Supplies SecurityLocalDataSource objects by resolving an Android Context and an IJSONConverter
 * from two providers and passing both to the data source's constructor. create and newInstance
 * offer the same steps as static calls.
 */
package com.solrerix.data.core.security.impl.datasource;

import android.content.Context;

import com.solrerix.core.common.converter.IJSONConverter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SecurityLocalDataSource_Factory implements Factory<SecurityLocalDataSource> {
  private final Provider<Context> contextProvider;

  private final Provider<IJSONConverter> jsonConverterProvider;

  public SecurityLocalDataSource_Factory(Provider<Context> contextProvider,
      Provider<IJSONConverter> jsonConverterProvider) {
    this.contextProvider = contextProvider;
    this.jsonConverterProvider = jsonConverterProvider;
  }

  @Override
  public SecurityLocalDataSource get() {
    // Each call resolves both providers and constructs a new data source, so state held by one
    // instance is not shared with the next.
    return newInstance(contextProvider.get(), jsonConverterProvider.get());
  }

  public static SecurityLocalDataSource_Factory create(Provider<Context> contextProvider,
      Provider<IJSONConverter> jsonConverterProvider) {
    return new SecurityLocalDataSource_Factory(contextProvider, jsonConverterProvider);
  }

  public static SecurityLocalDataSource newInstance(Context context, IJSONConverter jsonConverter) {
    return new SecurityLocalDataSource(context, jsonConverter);
  }
}
