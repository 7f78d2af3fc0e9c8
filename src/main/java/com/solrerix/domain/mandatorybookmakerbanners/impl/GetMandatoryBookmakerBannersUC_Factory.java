/*
 * Gives Dagger GetMandatoryBookmakerBannersUC objects built from a content repository provider.
 * create wraps the provider, and get resolves it on each call and delegates construction to
 * newInstance.
 */
package com.solrerix.domain.mandatorybookmakerbanners.impl;

import com.solrerix.data.content.api.IContentRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetMandatoryBookmakerBannersUC_Factory implements Factory<GetMandatoryBookmakerBannersUC> {
  private final Provider<IContentRepository> contentRepositoryProvider;

  public GetMandatoryBookmakerBannersUC_Factory(
      Provider<IContentRepository> contentRepositoryProvider) {
    this.contentRepositoryProvider = contentRepositoryProvider;
  }

  @Override
  public GetMandatoryBookmakerBannersUC get() {
    // Nothing is stored between calls, so each get produces a new use case.
    return newInstance(contentRepositoryProvider.get());
  }

  public static GetMandatoryBookmakerBannersUC_Factory create(
      Provider<IContentRepository> contentRepositoryProvider) {
    return new GetMandatoryBookmakerBannersUC_Factory(contentRepositoryProvider);
  }

  /**
   * Callers that already have an IContentRepository can use this static method to build the use
   * case without a provider.
   */
  public static GetMandatoryBookmakerBannersUC newInstance(
      IContentRepository contentRepository) {
    return new GetMandatoryBookmakerBannersUC(contentRepository);
  }
}
