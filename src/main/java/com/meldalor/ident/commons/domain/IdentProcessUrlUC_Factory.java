/*
 * Creates IdentProcessUrlUC objects for Dagger from three providers: a content repository, app
 * meta info and app feature flags. The constructor and create only store the providers. Each get()
 * call resolves all three and hands them to newInstance, which constructs a new use case.
 * newInstance can also be called directly with values already at hand.
 */
package com.meldalor.ident.commons.domain;

import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.content.api.domain.IContentRepositoryRx;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IdentProcessUrlUC_Factory implements Factory<IdentProcessUrlUC> {
  private final Provider<IContentRepositoryRx> contentRepositoryProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  public IdentProcessUrlUC_Factory(Provider<IContentRepositoryRx> contentRepositoryProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider, Provider<IAppFeatures> appFeaturesProvider) {
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.appFeaturesProvider = appFeaturesProvider;
  }

  /**
   * Providers are resolved in constructor-parameter order: content repository, then meta info,
   * then features. If one throws, the remaining providers are not called.
   */
  @Override
  public IdentProcessUrlUC get() {
    return newInstance(contentRepositoryProvider.get(), appMetaInfoProvider.get(), appFeaturesProvider.get());
  }

  public static IdentProcessUrlUC_Factory create(
      Provider<IContentRepositoryRx> contentRepositoryProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider, Provider<IAppFeatures> appFeaturesProvider) {
    return new IdentProcessUrlUC_Factory(contentRepositoryProvider, appMetaInfoProvider, appFeaturesProvider);
  }

  public static IdentProcessUrlUC newInstance(IContentRepositoryRx contentRepository,
      IAppMetaInfo appMetaInfo, IAppFeatures appFeatures) {
    return new IdentProcessUrlUC(contentRepository, appMetaInfo, appFeatures);
  }
}
