/*
 * Builds SportUCScoresMapper from an app-feature source. get() reads the provider, and newInstance
 * calls the constructor, the same shape as SportRepositoryMapper_Factory.
 */
package com.meldalor.line.commons.domain.mapper;

import com.meldalor.core.config.api.domain.IAppFeatures;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SportUCScoresMapper_Factory implements Factory<SportUCScoresMapper> {
  private final Provider<IAppFeatures> appFeaturesProvider;

  public SportUCScoresMapper_Factory(Provider<IAppFeatures> appFeaturesProvider) {
    this.appFeaturesProvider = appFeaturesProvider;
  }

  @Override
  public SportUCScoresMapper get() {
    // A new mapper is built on each call.
    return newInstance(appFeaturesProvider.get());
  }

  public static SportUCScoresMapper_Factory create(
      Provider<IAppFeatures> appFeaturesProvider) {
    return new SportUCScoresMapper_Factory(appFeaturesProvider);
  }

  public static SportUCScoresMapper newInstance(IAppFeatures appFeatures) {
    return new SportUCScoresMapper(appFeatures);
  }
}
