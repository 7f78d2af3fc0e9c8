/*
 * Builds RestrictionCreator objects for Dagger from three providers: a planned-message extractor,
 * an Rx content repository and the app feature set. They are kept unresolved until get, which
 * builds a new creator per call; create wires the providers and newInstance takes resolved
 * dependencies.
 */
package com.meldalor.restrictions.impl.ru.domain.controller;

import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.content.api.domain.IContentRepositoryRx;
import com.meldalor.restrictions.impl.ru.domain.internal.IRemotePlannedMessageExtractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RestrictionCreator_Factory implements Factory<RestrictionCreator> {
  private final Provider<IRemotePlannedMessageExtractor> remotePlannedMessageExtractorProvider;

  private final Provider<IContentRepositoryRx> contentRepositoryProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  public RestrictionCreator_Factory(
      Provider<IRemotePlannedMessageExtractor> remotePlannedMessageExtractorProvider,
      Provider<IContentRepositoryRx> contentRepositoryProvider,
      Provider<IAppFeatures> appFeaturesProvider) {
    // Stored without null checks; a missing provider fails with a NullPointerException only at
    // get.
    this.remotePlannedMessageExtractorProvider = remotePlannedMessageExtractorProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.appFeaturesProvider = appFeaturesProvider;
  }

  @Override
  public RestrictionCreator get() {
    // Arguments resolve left to right, so the extractor provider runs before the repository and
    // feature providers; this order matters only if a provider has side effects.
    return new RestrictionCreator(
        remotePlannedMessageExtractorProvider.get(),
        contentRepositoryProvider.get(),
        appFeaturesProvider.get());
  }

  public static RestrictionCreator_Factory create(
      Provider<IRemotePlannedMessageExtractor> remotePlannedMessageExtractorProvider,
      Provider<IContentRepositoryRx> contentRepositoryProvider,
      Provider<IAppFeatures> appFeaturesProvider) {
    return new RestrictionCreator_Factory(
        remotePlannedMessageExtractorProvider, contentRepositoryProvider, appFeaturesProvider);
  }

  /**
   * Proxies {@link RestrictionCreator#RestrictionCreator(IRemotePlannedMessageExtractor,
   * IContentRepositoryRx, IAppFeatures)}.
   */
  public static RestrictionCreator newInstance(
      IRemotePlannedMessageExtractor remotePlannedMessageExtractor,
      IContentRepositoryRx contentRepository,
      IAppFeatures appFeatures) {
    // Direct construction for callers holding ready dependencies, with no provider lookup.
    return new RestrictionCreator(remotePlannedMessageExtractor, contentRepository, appFeatures);
  }
}
