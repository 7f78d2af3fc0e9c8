/*
 * Creates GetFooterUC objects for Dagger from providers of content, app config and locale. get
 * reads all three providers on each call and passes them to newInstance, the only place here that
 * calls the constructor. The static create method just wraps the providers.
 */
package com.solrerix.domain.footer.impl;

import com.solrerix.data.content.api.IContentRepository;
import com.solrerix.data.locale.api.ILocaleRepository;
import com.solrerix.domain.core.config.api.IGetAppConfigUC;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetFooterUC_Factory implements Factory<GetFooterUC> {
  private final Provider<IContentRepository> contentRepositoryProvider;

  /**
   * Unlike the other two dependencies, this is a use case rather than a repository, so resolving
   * it in get also resolves whatever the config use case itself needs.
   */
  private final Provider<IGetAppConfigUC> getAppConfigUCProvider;

  private final Provider<ILocaleRepository> localeRepositoryProvider;

  public GetFooterUC_Factory(Provider<IContentRepository> contentRepositoryProvider,
      Provider<IGetAppConfigUC> getAppConfigUCProvider,
      Provider<ILocaleRepository> localeRepositoryProvider) {
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.getAppConfigUCProvider = getAppConfigUCProvider;
    this.localeRepositoryProvider = localeRepositoryProvider;
  }

  @Override
  public GetFooterUC get() {
    return newInstance(contentRepositoryProvider.get(), getAppConfigUCProvider.get(), localeRepositoryProvider.get());
  }

  public static GetFooterUC_Factory create(Provider<IContentRepository> contentRepositoryProvider,
      Provider<IGetAppConfigUC> getAppConfigUCProvider,
      Provider<ILocaleRepository> localeRepositoryProvider) {
    return new GetFooterUC_Factory(contentRepositoryProvider, getAppConfigUCProvider, localeRepositoryProvider);
  }

  /**
   * The arguments go content, config, locale, matching the field order above and the GetFooterUC
   * constructor.
   */
  public static GetFooterUC newInstance(IContentRepository contentRepository,
      IGetAppConfigUC getAppConfigUC, ILocaleRepository localeRepository) {
    return new GetFooterUC(contentRepository, getAppConfigUC, localeRepository);
  }
}
