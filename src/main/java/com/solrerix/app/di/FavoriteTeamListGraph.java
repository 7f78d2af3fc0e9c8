package com.solrerix.app.di;

import com.meldalor.core.commons.async.ScopesProvider;
import com.meldalor.core.impl.fon.ui.fragment.BaseBareBottomSheetDialogFragment_MembersInjector;
import com.meldalor.feature.favoriteteam.impl.fon.domain.usecase.AllFavoriteTeamsObservableUC_Factory;
import com.meldalor.feature.favoriteteam.impl.fon.domain.usecase.CheckedFavoriteTeamIdsObservableUC_Factory;
import com.meldalor.feature.favoriteteam.impl.fon.domain.usecase.SaveFavoriteTeamIdsUC_Factory;
import com.meldalor.feature.favoriteteam.impl.fon.ui.mapper.FavoriteTeamListMapper;
import com.meldalor.feature.favoriteteam.impl.fon.ui.view.FavoriteTeamListFragment;
import com.meldalor.feature.favoriteteam.impl.fon.ui.viewmodel.FavoriteTeamsViewModel;
import com.meldalor.feature.favoriteteam.impl.fon.ui.viewmodel.FavoriteTeamsViewModel_Factory;

import dagger.MembersInjector;

/**
 * The favourite team list, written by hand from its committed factories: the view model on the three
 * use cases over the app's favourite teams repository ({@link FavoriteTeamsGraph}: all teams, the
 * checked ids, saving them) and the list mapper; the sheet injected with its base's router.
 */
final class FavoriteTeamListGraph {
  FavoriteTeamListGraph(final BettingAppComponent component, final FavoriteTeamsGraph favoriteTeams) {
    component.viewModelFactory().register(FavoriteTeamsViewModel.class,
        () -> FavoriteTeamsViewModel_Factory.newInstance(new ScopesProvider(), component.schedulerProvider(),
            AllFavoriteTeamsObservableUC_Factory.newInstance(favoriteTeams.favoriteTeamsRepositoryProvider.get()),
            CheckedFavoriteTeamIdsObservableUC_Factory.newInstance(favoriteTeams.favoriteTeamsRepositoryProvider.get()),
            SaveFavoriteTeamIdsUC_Factory.newInstance(favoriteTeams.favoriteTeamsRepositoryProvider.get()),
            new FavoriteTeamListMapper()));

    FragmentGraph.registerInjector(FavoriteTeamListFragment.class,
        graph -> (MembersInjector<FavoriteTeamListFragment>) instance ->
            BaseBareBottomSheetDialogFragment_MembersInjector.injectRouter(instance, graph.routerProvider().get()));
  }
}
