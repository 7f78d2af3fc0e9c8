/*
 * Supplies GetHelpCenterRouteUC instances built on the content repository, not the bonuses
 * repository, even though they share this package. get resolves the content repository provider on
 * each call and newInstance constructs the use case.
 */
package com.solrerix.domain.bonuses.impl;

import com.solrerix.data.content.api.IContentRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetHelpCenterRouteUC_Factory implements Factory<GetHelpCenterRouteUC> {
  private final Provider<IContentRepository> contentRepositoryProvider;

  public GetHelpCenterRouteUC_Factory(Provider<IContentRepository> contentRepositoryProvider) {
    this.contentRepositoryProvider = contentRepositoryProvider;
  }

  @Override
  public GetHelpCenterRouteUC get() {
    // Each call returns a distinct GetHelpCenterRouteUC; the provider is resolved here, not when
    // the factory is constructed.
    return newInstance(contentRepositoryProvider.get());
  }

  public static GetHelpCenterRouteUC_Factory create(
      Provider<IContentRepository> contentRepositoryProvider) {
    return new GetHelpCenterRouteUC_Factory(contentRepositoryProvider);
  }

  public static GetHelpCenterRouteUC newInstance(IContentRepository contentRepository) {
    return new GetHelpCenterRouteUC(contentRepository);
  }
}
