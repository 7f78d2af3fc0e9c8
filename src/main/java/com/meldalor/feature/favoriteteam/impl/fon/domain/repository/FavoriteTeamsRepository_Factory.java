/*
 * Builds FavoriteTeamsRepository instances for Dagger from four injected providers: the content
 * repository, the Android Context, the app features and the subscription repository. get()
 * resolves each provider and passes the results to newInstance, which calls the constructor
 * directly. create() is the static entry point that wraps the providers. The factory keeps no
 * instance of its own, so any scoping or sharing has to come from the binding that uses it.
 */
package com.meldalor.feature.favoriteteam.impl.fon.domain.repository;

import android.content.Context;

import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.content.api.domain.IContentRepositoryRx;
import com.meldalor.subscription.api.network.ISubscriptionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FavoriteTeamsRepository_Factory implements Factory<FavoriteTeamsRepository> {
  private final Provider<IContentRepositoryRx> contentRepositoryProvider;

  private final Provider<Context> contextProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  private final Provider<ISubscriptionRepository> subscriptionRepositoryProvider;

  public FavoriteTeamsRepository_Factory(Provider<IContentRepositoryRx> contentRepositoryProvider,
      Provider<Context> contextProvider, Provider<IAppFeatures> appFeaturesProvider,
      Provider<ISubscriptionRepository> subscriptionRepositoryProvider) {
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.contextProvider = contextProvider;
    this.appFeaturesProvider = appFeaturesProvider;
    this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
  }

  @Override
  public FavoriteTeamsRepository get() {
    return newInstance(contentRepositoryProvider.get(), contextProvider.get(), appFeaturesProvider.get(), subscriptionRepositoryProvider.get());
  }

  public static FavoriteTeamsRepository_Factory create(Provider<IContentRepositoryRx> contentRepositoryProvider,
      Provider<Context> contextProvider, Provider<IAppFeatures> appFeaturesProvider,
      Provider<ISubscriptionRepository> subscriptionRepositoryProvider) {
    return new FavoriteTeamsRepository_Factory(contentRepositoryProvider, contextProvider, appFeaturesProvider, subscriptionRepositoryProvider);
  }

  /**
   * Takes dependencies that are already resolved, so a caller can construct the repository without
   * going through any Provider.
   */
  public static FavoriteTeamsRepository newInstance(IContentRepositoryRx contentRepository,
      Context context, IAppFeatures appFeatures, ISubscriptionRepository subscriptionRepository) {
    return new FavoriteTeamsRepository(contentRepository, context, appFeatures, subscriptionRepository);
  }
}
