package com.solrerix.app.di;

import com.meldalor.core.commons.async.ScopesProvider;
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment_MembersInjector;
import com.meldalor.feature.favoriteteam.impl.fon.ui.view.FavoriteTeamOnboardingFragment;
import com.meldalor.feature.favoriteteam.impl.fon.ui.viewmodel.FavoriteTeamOnboardingViewModel;
import com.meldalor.feature.favoriteteam.impl.fon.ui.viewmodel.FavoriteTeamOnboardingViewModel_Factory;

import dagger.MembersInjector;

/**
 * The favourite team onboarding, written by hand: the view model from its committed factory on the
 * splash part's onboarding controller, and the fragment injected with the members of its base.
 */
final class FavoriteTeamOnboardingGraph {
  FavoriteTeamOnboardingGraph(final BettingAppComponent component, final SplashGraph splash) {
    component.viewModelFactory().register(FavoriteTeamOnboardingViewModel.class,
        () -> FavoriteTeamOnboardingViewModel_Factory.newInstance(new ScopesProvider(), component.schedulerProvider(),
            splash.onboardingController()));

    FragmentGraph.registerInjector(FavoriteTeamOnboardingFragment.class,
        graph -> (MembersInjector<FavoriteTeamOnboardingFragment>) instance -> {
          BaseFragment_MembersInjector.injectRxScopeProvider(instance, graph.fragmentScopesProvider().get());
          BaseFragment_MembersInjector.injectRouter(instance, graph.routerProvider().get());
          BaseFragment_MembersInjector.injectThemeManager(instance, splash.themeManager());
          BaseFragment_MembersInjector.injectAppMetaInfo(instance, component.appMetaInfo());
        });
  }
}
