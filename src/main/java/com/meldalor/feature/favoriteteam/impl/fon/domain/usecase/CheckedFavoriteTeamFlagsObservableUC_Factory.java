/*
 * Produces CheckedFavoriteTeamFlagsObservableUC objects for Dagger from a single
 * IFavoriteTeamsRepository provider. create() wraps that provider, get() resolves it and delegates
 * to newInstance, and newInstance calls the use case constructor with the resolved repository.
 */
package com.meldalor.feature.favoriteteam.impl.fon.domain.usecase;

import com.meldalor.feature.favoriteteam.impl.fon.domain.repository.IFavoriteTeamsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CheckedFavoriteTeamFlagsObservableUC_Factory implements Factory<CheckedFavoriteTeamFlagsObservableUC> {
  private final Provider<IFavoriteTeamsRepository> favoriteTeamsRepositoryProvider;

  public CheckedFavoriteTeamFlagsObservableUC_Factory(
      Provider<IFavoriteTeamsRepository> favoriteTeamsRepositoryProvider) {
    this.favoriteTeamsRepositoryProvider = favoriteTeamsRepositoryProvider;
  }

  @Override
  public CheckedFavoriteTeamFlagsObservableUC get() {
    return newInstance(favoriteTeamsRepositoryProvider.get());
  }

  public static CheckedFavoriteTeamFlagsObservableUC_Factory create(
      Provider<IFavoriteTeamsRepository> favoriteTeamsRepositoryProvider) {
    return new CheckedFavoriteTeamFlagsObservableUC_Factory(favoriteTeamsRepositoryProvider);
  }

  public static CheckedFavoriteTeamFlagsObservableUC newInstance(
      IFavoriteTeamsRepository favoriteTeamsRepository) {
    return new CheckedFavoriteTeamFlagsObservableUC(favoriteTeamsRepository);
  }
}
