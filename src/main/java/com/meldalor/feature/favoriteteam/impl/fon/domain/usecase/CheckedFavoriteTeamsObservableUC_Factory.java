/*
 * Yields CheckedFavoriteTeamsObservableUC instances to Dagger using a stored
 * IFavoriteTeamsRepository provider. get() fetches the repository at call time rather than at
 * construction and forwards it to newInstance, which calls the constructor. create() does nothing
 * beyond calling the factory constructor.
 */
package com.meldalor.feature.favoriteteam.impl.fon.domain.usecase;

import com.meldalor.feature.favoriteteam.impl.fon.domain.repository.IFavoriteTeamsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CheckedFavoriteTeamsObservableUC_Factory implements Factory<CheckedFavoriteTeamsObservableUC> {
  /**
   * Stored unresolved, so the repository is only requested when get() runs, once per call.
   */
  private final Provider<IFavoriteTeamsRepository> favoriteTeamsRepositoryProvider;

  public CheckedFavoriteTeamsObservableUC_Factory(
      Provider<IFavoriteTeamsRepository> favoriteTeamsRepositoryProvider) {
    this.favoriteTeamsRepositoryProvider = favoriteTeamsRepositoryProvider;
  }

  @Override
  public CheckedFavoriteTeamsObservableUC get() {
    return newInstance(favoriteTeamsRepositoryProvider.get());
  }

  public static CheckedFavoriteTeamsObservableUC_Factory create(
      Provider<IFavoriteTeamsRepository> favoriteTeamsRepositoryProvider) {
    return new CheckedFavoriteTeamsObservableUC_Factory(favoriteTeamsRepositoryProvider);
  }

  public static CheckedFavoriteTeamsObservableUC newInstance(
      IFavoriteTeamsRepository favoriteTeamsRepository) {
    return new CheckedFavoriteTeamsObservableUC(favoriteTeamsRepository);
  }
}
