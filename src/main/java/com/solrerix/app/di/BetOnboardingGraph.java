package com.solrerix.app.di;

import com.meldalor.betting.impl.ui.view.BetOnboardingFragment;
import com.meldalor.betting.impl.ui.viewmodel.BetOnboardingViewModel;
import com.meldalor.betting.impl.ui.viewmodel.BetOnboardingViewModel_Factory;
import com.meldalor.core.commons.async.ScopesProvider;
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel;
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment;
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment_MembersInjector;
import dagger.MembersInjector;

/**
 * The bet onboarding's part of the graph, written by hand: its view model from the committed
 * factory (the onboardings of the settings graph, the app's features) and its fragment's injector.
 */
final class BetOnboardingGraph {

  @SuppressWarnings("unchecked")
  BetOnboardingGraph(BettingAppComponent component, ApplicationGraph app, SplashGraph splash, SettingsGraph settings) {
    component.viewModelFactory().register(BetOnboardingViewModel.class, BetOnboardingViewModel_Factory.create(
        ScopesProvider::new, component::schedulerProvider, settings.onboardingUCProvider, app.appFeaturesProvider));
    FragmentGraph.registerInjector(BetOnboardingFragment.class, graph -> {
      MembersInjector<BaseFragment<IViewModel>> base = BaseFragment_MembersInjector.create(
          graph.fragmentScopesProvider(), graph.routerProvider(), splash::themeManager, component::appMetaInfo);
      return fragment -> base.injectMembers((BaseFragment<IViewModel>) (BaseFragment<?>) fragment);
    });
  }
}
