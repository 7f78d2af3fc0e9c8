/*
 * Supplies FullUrlRepository instances to Dagger, each built around the IFullUrlDataSource that
 * fullUrlDataSourceProvider returns at the moment of the call.
 */
package com.meldalor.navigation.commons.domain.repository;

import com.meldalor.navigation.commons.network.IFullUrlDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FullUrlRepository_Factory implements Factory<FullUrlRepository> {
  private final Provider<IFullUrlDataSource> fullUrlDataSourceProvider;

  public FullUrlRepository_Factory(Provider<IFullUrlDataSource> fullUrlDataSourceProvider) {
    this.fullUrlDataSourceProvider = fullUrlDataSourceProvider;
  }

  @Override
  public FullUrlRepository get() {
    // Nothing is cached here: two get() calls give two repositories, and whether they share a data
    // source depends on the provider.
    return newInstance(fullUrlDataSourceProvider.get());
  }

  public static FullUrlRepository_Factory create(
      Provider<IFullUrlDataSource> fullUrlDataSourceProvider) {
    return new FullUrlRepository_Factory(fullUrlDataSourceProvider);
  }

  public static FullUrlRepository newInstance(IFullUrlDataSource fullUrlDataSource) {
    return new FullUrlRepository(fullUrlDataSource);
  }
}
