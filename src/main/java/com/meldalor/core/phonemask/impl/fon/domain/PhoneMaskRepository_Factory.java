/*
 * Creates a PhoneMaskRepository around an IPhoneMaskDataSource. get() takes the data source from
 * its provider, and newInstance calls the constructor, so each get() returns a new repository even
 * when the data source is shared.
 */
package com.meldalor.core.phonemask.impl.fon.domain;

import com.meldalor.core.phonemask.impl.fon.network.IPhoneMaskDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PhoneMaskRepository_Factory implements Factory<PhoneMaskRepository> {
  private final Provider<IPhoneMaskDataSource> dataSourceProvider;

  public PhoneMaskRepository_Factory(Provider<IPhoneMaskDataSource> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public PhoneMaskRepository get() {
    return newInstance(dataSourceProvider.get());
  }

  public static PhoneMaskRepository_Factory create(Provider<IPhoneMaskDataSource> dataSourceProvider) {
    return new PhoneMaskRepository_Factory(dataSourceProvider);
  }

  /**
   * Callers that already hold a data source can build the repository here without a provider.
   */
  public static PhoneMaskRepository newInstance(IPhoneMaskDataSource dataSource) {
    return new PhoneMaskRepository(dataSource);
  }
}
