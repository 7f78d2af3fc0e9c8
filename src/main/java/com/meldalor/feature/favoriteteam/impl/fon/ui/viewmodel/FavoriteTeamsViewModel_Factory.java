/*
 * Supplies FavoriteTeamsViewModel to Dagger from six providers: the scopes, the schedulers, the
 * all-teams observable use case, the checked-team-ids observable use case, the save-team-ids use
 * case and FavoriteTeamListMapper. create() puts the providers into a new factory. get() resolves
 * all six on each call in constructor order, and newInstance forwards the resolved objects to the
 * view model constructor. The view model depends on use-case interfaces, not on
 * IFavoriteTeamsRepository directly.
 */
package com.meldalor.feature.favoriteteam.impl.fon.ui.viewmodel;

import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.feature.favoriteteam.api.domain.usecase.IAllFavoriteTeamsObservableUC;
import com.meldalor.feature.favoriteteam.api.domain.usecase.ICheckedFavoriteTeamIdsObservableUC;
import com.meldalor.feature.favoriteteam.api.domain.usecase.ISaveFavoriteTeamIdsUC;
import com.meldalor.feature.favoriteteam.impl.fon.ui.mapper.FavoriteTeamListMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FavoriteTeamsViewModel_Factory implements Factory<FavoriteTeamsViewModel> {
  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<ISchedulerProvider> schedulersProvider;

  private final Provider<IAllFavoriteTeamsObservableUC> allFavoriteTeamsUCProvider;

  private final Provider<ICheckedFavoriteTeamIdsObservableUC> checkedFavoriteTeamIdsUCProvider;

  /**
   * Supplies the ISaveFavoriteTeamIdsUC that get() passes to newInstance as its fifth argument,
   * saveFavoriteTeamIdsUC.
   */
  private final Provider<ISaveFavoriteTeamIdsUC> saveFavoriteTeamListUCProvider;

  private final Provider<FavoriteTeamListMapper> favoriteTeamListMapperProvider;

  public FavoriteTeamsViewModel_Factory(Provider<IScopesProvider> scopesProvider,
      Provider<ISchedulerProvider> schedulersProvider,
      Provider<IAllFavoriteTeamsObservableUC> allFavoriteTeamsUCProvider,
      Provider<ICheckedFavoriteTeamIdsObservableUC> checkedFavoriteTeamIdsUCProvider,
      Provider<ISaveFavoriteTeamIdsUC> saveFavoriteTeamListUCProvider,
      Provider<FavoriteTeamListMapper> favoriteTeamListMapperProvider) {
    this.scopesProvider = scopesProvider;
    this.schedulersProvider = schedulersProvider;
    this.allFavoriteTeamsUCProvider = allFavoriteTeamsUCProvider;
    this.checkedFavoriteTeamIdsUCProvider = checkedFavoriteTeamIdsUCProvider;
    this.saveFavoriteTeamListUCProvider = saveFavoriteTeamListUCProvider;
    this.favoriteTeamListMapperProvider = favoriteTeamListMapperProvider;
  }

  @Override
  public FavoriteTeamsViewModel get() {
    return newInstance(scopesProvider.get(), schedulersProvider.get(), allFavoriteTeamsUCProvider.get(), checkedFavoriteTeamIdsUCProvider.get(), saveFavoriteTeamListUCProvider.get(), favoriteTeamListMapperProvider.get());
  }

  public static FavoriteTeamsViewModel_Factory create(Provider<IScopesProvider> scopesProvider,
      Provider<ISchedulerProvider> schedulersProvider,
      Provider<IAllFavoriteTeamsObservableUC> allFavoriteTeamsUCProvider,
      Provider<ICheckedFavoriteTeamIdsObservableUC> checkedFavoriteTeamIdsUCProvider,
      Provider<ISaveFavoriteTeamIdsUC> saveFavoriteTeamListUCProvider,
      Provider<FavoriteTeamListMapper> favoriteTeamListMapperProvider) {
    return new FavoriteTeamsViewModel_Factory(scopesProvider, schedulersProvider, allFavoriteTeamsUCProvider, checkedFavoriteTeamIdsUCProvider, saveFavoriteTeamListUCProvider, favoriteTeamListMapperProvider);
  }

  /**
   * Takes the six dependencies already resolved, so a caller can build the view model from use
   * cases and a mapper it already holds. The argument order matches both the constructor and
   * get().
   */
  public static FavoriteTeamsViewModel newInstance(IScopesProvider scopesProvider,
      ISchedulerProvider schedulersProvider, IAllFavoriteTeamsObservableUC allFavoriteTeamsUC,
      ICheckedFavoriteTeamIdsObservableUC checkedFavoriteTeamIdsUC,
      ISaveFavoriteTeamIdsUC saveFavoriteTeamIdsUC, FavoriteTeamListMapper favoriteTeamListMapper) {
    return new FavoriteTeamsViewModel(scopesProvider, schedulersProvider, allFavoriteTeamsUC, checkedFavoriteTeamIdsUC, saveFavoriteTeamIdsUC, favoriteTeamListMapper);
  }
}
