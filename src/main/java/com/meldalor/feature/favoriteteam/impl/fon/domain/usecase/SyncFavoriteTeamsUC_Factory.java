/*
 * Supplies SyncFavoriteTeamsUC to Dagger through a single IFavoriteTeamsRepository provider. get()
 * takes a repository from the provider and passes it to newInstance, which is a thin call to the
 * constructor. create() simply builds the factory.
 */
package com.meldalor.feature.favoriteteam.impl.fon.domain.usecase;

import com.meldalor.feature.favoriteteam.impl.fon.domain.repository.IFavoriteTeamsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SyncFavoriteTeamsUC_Factory implements Factory<SyncFavoriteTeamsUC> {
  private final Provider<IFavoriteTeamsRepository> favoriteTeamsRepositoryProvider;

  public SyncFavoriteTeamsUC_Factory(
      Provider<IFavoriteTeamsRepository> favoriteTeamsRepositoryProvider) {
    this.favoriteTeamsRepositoryProvider = favoriteTeamsRepositoryProvider;
  }

  @Override
  public SyncFavoriteTeamsUC get() {
    return newInstance(favoriteTeamsRepositoryProvider.get());
  }

  public static SyncFavoriteTeamsUC_Factory create(
      Provider<IFavoriteTeamsRepository> favoriteTeamsRepositoryProvider) {
    return new SyncFavoriteTeamsUC_Factory(favoriteTeamsRepositoryProvider);
  }

  public static SyncFavoriteTeamsUC newInstance(
      IFavoriteTeamsRepository favoriteTeamsRepository) {
    return new SyncFavoriteTeamsUC(favoriteTeamsRepository);
  }
}
