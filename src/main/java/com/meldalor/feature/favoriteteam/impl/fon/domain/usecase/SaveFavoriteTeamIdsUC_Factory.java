/*
 * Builds SaveFavoriteTeamIdsUC for Dagger from one IFavoriteTeamsRepository provider. create()
 * wraps the provider, and get() resolves it once per call and returns a new use case through
 * newInstance.
 */
package com.meldalor.feature.favoriteteam.impl.fon.domain.usecase;

import com.meldalor.feature.favoriteteam.impl.fon.domain.repository.IFavoriteTeamsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SaveFavoriteTeamIdsUC_Factory implements Factory<SaveFavoriteTeamIdsUC> {
  private final Provider<IFavoriteTeamsRepository> favoriteTeamsRepositoryProvider;

  public SaveFavoriteTeamIdsUC_Factory(
      Provider<IFavoriteTeamsRepository> favoriteTeamsRepositoryProvider) {
    this.favoriteTeamsRepositoryProvider = favoriteTeamsRepositoryProvider;
  }

  @Override
  public SaveFavoriteTeamIdsUC get() {
    return newInstance(favoriteTeamsRepositoryProvider.get());
  }

  public static SaveFavoriteTeamIdsUC_Factory create(
      Provider<IFavoriteTeamsRepository> favoriteTeamsRepositoryProvider) {
    return new SaveFavoriteTeamIdsUC_Factory(favoriteTeamsRepositoryProvider);
  }

  /**
   * Calls the constructor directly with the supplied repository, so it works without a Provider,
   * and no argument checks happen here.
   */
  public static SaveFavoriteTeamIdsUC newInstance(
      IFavoriteTeamsRepository favoriteTeamsRepository) {
    return new SaveFavoriteTeamIdsUC(favoriteTeamsRepository);
  }
}
