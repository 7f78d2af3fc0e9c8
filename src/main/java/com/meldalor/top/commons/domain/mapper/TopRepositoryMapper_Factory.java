/*
 * Supplies TopRepositoryMapper objects by resolving an IAppFeatures from its single Provider on
 * each get() and constructing a new mapper with it. create and the constructor do the same thing,
 * and newInstance skips the Provider entirely.
 */
package com.meldalor.top.commons.domain.mapper;

import com.meldalor.core.config.api.domain.IAppFeatures;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TopRepositoryMapper_Factory implements Factory<TopRepositoryMapper> {
  private final Provider<IAppFeatures> appFeaturesProvider;

  public TopRepositoryMapper_Factory(Provider<IAppFeatures> appFeaturesProvider) {
    this.appFeaturesProvider = appFeaturesProvider;
  }

  @Override
  public TopRepositoryMapper get() {
    return newInstance(appFeaturesProvider.get());
  }

  public static TopRepositoryMapper_Factory create(Provider<IAppFeatures> appFeaturesProvider) {
    return new TopRepositoryMapper_Factory(appFeaturesProvider);
  }

  public static TopRepositoryMapper newInstance(IAppFeatures appFeatures) {
    return new TopRepositoryMapper(appFeatures);
  }
}
