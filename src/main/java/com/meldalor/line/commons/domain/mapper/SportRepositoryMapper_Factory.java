/*
 * Builds SportRepositoryMapper from an app-feature source. get() reads the provider and passes the
 * value to newInstance, which calls the constructor directly, with no null check because a
 * constructor cannot return null.
 */
package com.meldalor.line.commons.domain.mapper;

import com.meldalor.core.config.api.domain.IAppFeatures;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SportRepositoryMapper_Factory implements Factory<SportRepositoryMapper> {
  private final Provider<IAppFeatures> appFeaturesProvider;

  public SportRepositoryMapper_Factory(Provider<IAppFeatures> appFeaturesProvider) {
    this.appFeaturesProvider = appFeaturesProvider;
  }

  @Override
  public SportRepositoryMapper get() {
    // Every call creates a new mapper and reads the provider again.
    return newInstance(appFeaturesProvider.get());
  }

  public static SportRepositoryMapper_Factory create(
      Provider<IAppFeatures> appFeaturesProvider) {
    return new SportRepositoryMapper_Factory(appFeaturesProvider);
  }

  public static SportRepositoryMapper newInstance(IAppFeatures appFeatures) {
    return new SportRepositoryMapper(appFeatures);
  }
}
