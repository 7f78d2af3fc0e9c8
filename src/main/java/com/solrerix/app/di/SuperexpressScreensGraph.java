package com.solrerix.app.di;

import com.meldalor.core.commons.async.ScopesProvider;
import com.meldalor.core.commons.data.dateformat.DateFormatFactory;
import com.meldalor.feature.favoriteteam.impl.fon.ui.data.FavoriteFlagLoaderProvider;
import com.meldalor.signup.api.ui.delegate.ISignUpVMDelegate;
import com.meldalor.superexpress.impl.fon.ui.mapper.SuperexpressMapper_Factory;
import com.meldalor.superexpress.impl.fon.ui.view.SuperexpressContainerFragment;
import com.meldalor.superexpress.impl.fon.ui.view.SuperexpressContainerFragment_MembersInjector;
import com.meldalor.superexpress.impl.fon.ui.view.SuperexpressFragment;
import com.meldalor.superexpress.impl.fon.ui.view.SuperexpressFragment_MembersInjector;
import com.meldalor.superexpress.impl.fon.ui.viewmodel.SuperexpressViewModel;
import com.meldalor.superexpress.impl.fon.ui.viewmodel.SuperexpressViewModel_Factory;
import com.meldalor.tax.impl.fon.bycykzru.ui.delegate.TaxInfoViewDelegate;
import com.meldalor.unauthorizedcontrols.impl.fon.ui.delegate.UnauthorizedControlsVMDelegate;

/**
 * The superexpress screens, written by hand from their committed factories and members injectors:
 * the screen's view model ({@link SuperexpressViewModel_Factory}) over the draw and bet sheet of
 * {@link SuperexpressGraph}, with a tab-bar delegate, sign-in bar and sign-up of its own, and the
 * container's and the screen's fragments. The container's view model is registered by
 * {@link SuperexpressGraph}. Made by {@link BettingAppComponent}; the screen's restriction
 * navigation comes from its host, so the screen's injector is registered by
 * {@link #registerSuperexpressFragment} (as the side menu's is, {@link DrawerGraph}).
 */
public final class SuperexpressScreensGraph {
  private final BettingAppComponent component;

  private final ApplicationGraph app;

  private final SplashGraph splash;

  private final TabbarGraph tabbar;

  SuperexpressScreensGraph(final BettingAppComponent component, final ApplicationGraph app,
      final SplashGraph splash, final TabbarGraph tabbar, final FavoriteTeamsGraph favoriteTeams,
      final BetSheetGraph betSheet) {
    this.component = component;
    this.app = app;
    this.splash = splash;
    this.tabbar = tabbar;
    final SuperexpressGraph superexpress = app.superexpressGraph;
    component.viewModelFactory().registerWithSavedState(SuperexpressViewModel.class,
        (ViewModelFactory.SavedStateProvider<SuperexpressViewModel>) handle -> {
          ScopesProvider scopes = new ScopesProvider();
          ISignUpVMDelegate signUp = app.processGraph.signUp(scopes);
          return SuperexpressViewModel_Factory.newInstance(handle, scopes, component.schedulerProvider(),
              new UnauthorizedControlsVMDelegate(scopes, app.sessionWatcherProvider.get(), signUp),
              superexpress.bottomSheetBetVMDelegate(scopes), component.appMetaInfo(),
              app.sportGraph.sponsorLogoProvider(),
              new FavoriteFlagLoaderProvider(favoriteTeams.favoriteTeamsRepositoryProvider.get(), splash.themeManager()),
              superexpress.superexpressUCProvider.get(),
              SuperexpressMapper_Factory.newInstance(new DateFormatFactory(component.context(), app.clockProvider.get()),
                  app.clockProvider.get(), betSheet.currencyFormatterProvider.get(), app.appFeaturesProvider.get()),
              tabbar.tabbarVMDelegateProvider.get(), signUp);
        });

    FragmentGraph.registerInjector(SuperexpressContainerFragment.class,
        graph -> SuperexpressContainerFragment_MembersInjector.create(graph.fragmentScopesProvider(),
            graph.routerProvider(), splash::themeManager, component::appMetaInfo, graph.drawerHostViewProvider()));
  }

  /**
   * Registers the superexpress screen's injector: the fragment base's members from its fragment
   * graph, the tab bar's view delegate, the clock, the tax explanation and a restriction widget
   * agent (on the fragment's own scopes, opening restriction events through the navigation
   * {@code restrictionNavigationFactory} makes for the fragment).
   */
  public void registerSuperexpressFragment(final DrawerGraph.RestrictionNavigationFactory restrictionNavigationFactory) {
    FragmentGraph.registerInjector(SuperexpressFragment.class,
        graph -> SuperexpressFragment_MembersInjector.create(graph.fragmentScopesProvider(),
            graph.routerProvider(), splash::themeManager, component::appMetaInfo, graph.drawerHostViewProvider(),
            tabbar.tabbarViewDelegateProvider, app.clockProvider,
            () -> new TaxInfoViewDelegate(component.appMetaInfo()),
            () -> app.restrictionsGraph.restrictionWidgetAgent(graph.fragmentScopesProvider().get(),
                restrictionNavigationFactory.create(graph))));
  }
}
