/*
 * Registers two saved-state view models with the component's view model factory and two fragment
 * injectors with FragmentGraph, all in the constructor. Each view model creation builds its own
 * ScopesProvider and DateFormatFactory and asks every provider for an instance at that moment, so
 * any sharing between screens comes only from how those providers are scoped. The fragments
 * receive the base members through BaseFragment_MembersInjector's static methods, then their own
 * fields are set directly.
 */
package com.solrerix.app.di;

import com.meldalor.core.commons.async.ScopesProvider;
import com.meldalor.core.commons.data.dateformat.DateFormatFactory;
import com.meldalor.feature.favoriteteam.impl.fon.ui.data.FavoriteFlagLoaderProvider;
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment_MembersInjector;
import com.meldalor.footer.impl.fon.ui.FooterVMDelegate_Factory;
import com.meldalor.withdrawaltickets.impl.fon.ui.view.WithdrawalTicketFragment;
import com.meldalor.withdrawaltickets.impl.fon.ui.view.WithdrawalTicketsFragment;
import dagger.MembersInjector;
import com.meldalor.withdrawaltickets.impl.fon.ui.viewmodel.WithdrawalTicketViewModel;
import com.meldalor.withdrawaltickets.impl.fon.ui.viewmodel.WithdrawalTicketsViewModel;
import com.solrerix.ui.core.common.formatter.ImageUrlFormatter;
import com.solrerix.ui.core.common.formatter.UrlFormatter;

/**
 * The withdrawal requests' screens' view models, written by hand in the style of the generated
 * factories (neither has a committed factory): the list of the client's requests over the
 * withdrawal support catalog of {@link TicketsGraph}, and one request over its
 * {@code withdrawalTicketsRepositoryProvider}; their fragments injected by hand (they have no committed
 * members injectors). Made by {@link BettingAppComponent}.
 */
public final class WithdrawalTicketsScreenGraph {

  /**
   * The bet sheet graph supplies only the currency formatter here, and the favourite teams graph
   * only the flag loader of the single request's view model.
   */
  WithdrawalTicketsScreenGraph(final BettingAppComponent component, final ApplicationGraph app, final SplashGraph splash,
      final FavoriteTeamsGraph favoriteTeams, final BetSheetGraph betSheet) {
    component.viewModelFactory().registerWithSavedState(WithdrawalTicketsViewModel.class,
        (ViewModelFactory.SavedStateProvider<WithdrawalTicketsViewModel>) handle -> {
          // One ScopesProvider goes to both the view model and its footer delegate, so both work
          // within the same scopes.
          ScopesProvider scopes = new ScopesProvider();
          // One formatter serves the footer directly and again through the ImageUrlFormatter
          // wrapped around it.
          UrlFormatter urlFormatter = new UrlFormatter();
          // The clock is asked for twice, once for the view model and once for its
          // DateFormatFactory; each is a separate get().
          return new WithdrawalTicketsViewModel(handle, scopes, component.schedulerProvider(),
              app.profileGraph.profileWatcherProvider.get(), betSheet.currencyFormatterProvider.get(),
              app.ticketsGraph.withdrawalSupportDataSourceProvider.get(), app.sessionWatcherProvider.get(),
              app.clockProvider.get(), new DateFormatFactory(component.context(), app.clockProvider.get()),
              app.appFeaturesProvider.get(), component.appMetaInfo(),
              FooterVMDelegate_Factory.newInstance(component.schedulerProvider(), scopes, app.localeManagerProvider.get(),
                  app.appFeaturesProvider.get(), urlFormatter, splash.contentRepository(),
                  new ImageUrlFormatter(urlFormatter)),
              app.sportGraph.sponsorLogoProvider());
        });

    // The Application argument is the context's application context cast down, relying on
    // Android's application context being the Application object; this view model's new
    // ScopesProvider is not shared with any delegate.
    component.viewModelFactory().registerWithSavedState(WithdrawalTicketViewModel.class,
        (ViewModelFactory.SavedStateProvider<WithdrawalTicketViewModel>) handle ->
            new WithdrawalTicketViewModel(handle, new ScopesProvider(), component.schedulerProvider(),
                app.sessionWatcherProvider.get(), (android.app.Application) component.context().getApplicationContext(),
                betSheet.currencyFormatterProvider.get(), app.sportGraph.sponsorLogoProvider(),
                new FavoriteFlagLoaderProvider(favoriteTeams.favoriteTeamsRepositoryProvider.get(), splash.themeManager()),
                app.profileGraph.profileWatcherProvider.get(),
                new DateFormatFactory(component.context(), app.clockProvider.get()),
                app.ticketsGraph.withdrawalTicketsRepositoryProvider.get(), component.appMetaInfo()));

    // The outer lambda runs per fragment graph and the inner one per fragment instance, so the
    // router, scopes and intent handler come from the graph the fragment belongs to.
    FragmentGraph.registerInjector(WithdrawalTicketFragment.class,
        graph -> (MembersInjector<WithdrawalTicketFragment>) instance -> {
          BaseFragment_MembersInjector.injectRxScopeProvider(instance, graph.fragmentScopesProvider().get());
          BaseFragment_MembersInjector.injectRouter(instance, graph.routerProvider().get());
          BaseFragment_MembersInjector.injectThemeManager(instance, splash.themeManager());
          BaseFragment_MembersInjector.injectAppMetaInfo(instance, component.appMetaInfo());
          // The navigator host is asked on each injection for a handler bound to this fragment
          // graph's activity graph.
          instance.intentHandler = component.navigatorHostGraph().intentHandler(graph.activityGraph());
          // A new DateFormatFactory per injected fragment, separate from the one in its view
          // model.
          instance.dateFormatFactory = new DateFormatFactory(component.context(), app.clockProvider.get());
        });

    // The list fragment takes the same base members, with the app features in place of a date
    // format factory.
    FragmentGraph.registerInjector(WithdrawalTicketsFragment.class,
        graph -> (MembersInjector<WithdrawalTicketsFragment>) instance -> {
          BaseFragment_MembersInjector.injectRxScopeProvider(instance, graph.fragmentScopesProvider().get());
          BaseFragment_MembersInjector.injectRouter(instance, graph.routerProvider().get());
          BaseFragment_MembersInjector.injectThemeManager(instance, splash.themeManager());
          BaseFragment_MembersInjector.injectAppMetaInfo(instance, component.appMetaInfo());
          instance.intentHandler = component.navigatorHostGraph().intentHandler(graph.activityGraph());
          instance.appFeatures = app.appFeaturesProvider.get();
        });
  }
}
