/*
 * Supplies TopUCMapper objects: each get() resolves the IAppFeatures Provider and passes the
 * result to a new TopUCMapper, so repeated calls never return the same mapper.
 */
package com.meldalor.top.commons.domain.mapper;

import com.meldalor.core.config.api.domain.IAppFeatures;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TopUCMapper_Factory implements Factory<TopUCMapper> {
  private final Provider<IAppFeatures> appFeatureProvider;

  public TopUCMapper_Factory(Provider<IAppFeatures> appFeatureProvider) {
    this.appFeatureProvider = appFeatureProvider;
  }

  @Override
  public TopUCMapper get() {
    return newInstance(appFeatureProvider.get());
  }

  public static TopUCMapper_Factory create(Provider<IAppFeatures> appFeatureProvider) {
    return new TopUCMapper_Factory(appFeatureProvider);
  }

  /**
   * Direct construction path for a caller that already holds an IAppFeatures and needs no
   * Provider.
   */
  public static TopUCMapper newInstance(IAppFeatures appFeature) {
    return new TopUCMapper(appFeature);
  }
}
