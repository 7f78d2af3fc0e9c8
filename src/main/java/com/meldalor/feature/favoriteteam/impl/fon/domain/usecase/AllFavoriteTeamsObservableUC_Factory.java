/*
 * Supplies AllFavoriteTeamsObservableUC to Dagger and holds one provider for
 * IFavoriteTeamsRepository. get() asks that provider for a repository and hands it to newInstance,
 * which invokes the constructor. create() only wraps the provider in a new factory.
 */
package com.meldalor.feature.favoriteteam.impl.fon.domain.usecase;

import com.meldalor.feature.favoriteteam.impl.fon.domain.repository.IFavoriteTeamsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AllFavoriteTeamsObservableUC_Factory implements Factory<AllFavoriteTeamsObservableUC> {
  private final Provider<IFavoriteTeamsRepository> favoriteTeamsRepositoryProvider;

  public AllFavoriteTeamsObservableUC_Factory(
      Provider<IFavoriteTeamsRepository> favoriteTeamsRepositoryProvider) {
    this.favoriteTeamsRepositoryProvider = favoriteTeamsRepositoryProvider;
  }

  @Override
  public AllFavoriteTeamsObservableUC get() {
    return newInstance(favoriteTeamsRepositoryProvider.get());
  }

  public static AllFavoriteTeamsObservableUC_Factory create(
      Provider<IFavoriteTeamsRepository> favoriteTeamsRepositoryProvider) {
    return new AllFavoriteTeamsObservableUC_Factory(favoriteTeamsRepositoryProvider);
  }

  public static AllFavoriteTeamsObservableUC newInstance(
      IFavoriteTeamsRepository favoriteTeamsRepository) {
    return new AllFavoriteTeamsObservableUC(favoriteTeamsRepository);
  }
}
