/*
 * Creates CheckedFavoriteTeamIdsObservableUC for Dagger, wired to one provider of
 * IFavoriteTeamsRepository. The flow runs create() to build the factory, then get() to pull a
 * repository from the provider, then newInstance to pass it to the constructor.
 */
package com.meldalor.feature.favoriteteam.impl.fon.domain.usecase;

import com.meldalor.feature.favoriteteam.impl.fon.domain.repository.IFavoriteTeamsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CheckedFavoriteTeamIdsObservableUC_Factory implements Factory<CheckedFavoriteTeamIdsObservableUC> {
  private final Provider<IFavoriteTeamsRepository> favoriteTeamsRepositoryProvider;

  public CheckedFavoriteTeamIdsObservableUC_Factory(
      Provider<IFavoriteTeamsRepository> favoriteTeamsRepositoryProvider) {
    this.favoriteTeamsRepositoryProvider = favoriteTeamsRepositoryProvider;
  }

  @Override
  public CheckedFavoriteTeamIdsObservableUC get() {
    return newInstance(favoriteTeamsRepositoryProvider.get());
  }

  public static CheckedFavoriteTeamIdsObservableUC_Factory create(
      Provider<IFavoriteTeamsRepository> favoriteTeamsRepositoryProvider) {
    return new CheckedFavoriteTeamIdsObservableUC_Factory(favoriteTeamsRepositoryProvider);
  }

  /**
   * Builds the use case from a repository the caller already holds, skipping the provider lookup
   * that get() performs.
   */
  public static CheckedFavoriteTeamIdsObservableUC newInstance(
      IFavoriteTeamsRepository favoriteTeamsRepository) {
    return new CheckedFavoriteTeamIdsObservableUC(favoriteTeamsRepository);
  }
}
