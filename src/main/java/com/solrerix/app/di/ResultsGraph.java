/*
 * Registers the results screen and the results-filter screen with the shared view model factory
 * and the fragment injector registry, and keeps one cached results data source. The registered
 * lambdas run later, once for each view model or fragment created. Each results view model
 * therefore gets its own scopes, formatters and footer delegate, while all of them share the data
 * source. The filter view model is registered with saved state and receives the handle; the
 * results view model is not.
 */
package com.solrerix.app.di;

import com.meldalor.core.commons.async.ScopesProvider;
import com.meldalor.core.commons.data.dateformat.DateFormatFactory;
import com.meldalor.feature.favoriteteam.impl.fon.ui.data.FavoriteFlagLoaderProvider;
import com.meldalor.feature.results.commons.network.IResultsDataSource;
import com.meldalor.feature.results.commons.network.ResultsDataSource;
import com.meldalor.feature.results.impl.ui.view.ResultsFilterFragment;
import com.meldalor.feature.results.impl.ui.view.ResultsFragment;
import com.meldalor.feature.results.impl.ui.viewmodel.ResultsFilterViewModel;
import com.meldalor.feature.results.impl.ui.viewmodel.ResultsViewModel;
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment_MembersInjector;
import com.meldalor.footer.impl.fon.ui.FooterVMDelegate_Factory;
import com.solrerix.ui.core.common.formatter.ImageUrlFormatter;
import com.solrerix.ui.core.common.formatter.UrlFormatter;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * The results screen, written by hand: the results server's data source and the screen's view
 * model (the chosen day's results, filtered, with the old footer and the sponsor loader), and the
 * screen's fragment injector (its base's members, the host's intent handler, the date formats); the filter
 * screen's view model (on its payload) and fragment injector.
 */
public final class ResultsGraph {
  public final Provider<IResultsDataSource> resultsDataSourceProvider;

  ResultsGraph(BettingAppComponent component, ApplicationGraph app, SplashGraph splash,
      FavoriteTeamsGraph favoriteTeams) {
    // Built on the first get: the HTTP and Gson builders come from the component, and the
    // balancer, session proxy, clock and device info come from the app graph.
    this.resultsDataSourceProvider = DoubleCheck.provider(() -> new ResultsDataSource(component.httpClientBuilder(),
        component.gsonBuilder(), app.loadBalancerHolderProvider.get(), app.sessionNetworkingProxyProvider.get(),
        app.clockProvider.get(), app.deviceInfoProvider.get()));
    component.viewModelFactory().register(ResultsViewModel.class, () -> {
      // The same scopes object goes to both the view model and its footer delegate, so their work
      // is tied to one set of scopes.
      ScopesProvider scopes = new ScopesProvider();
      // One UrlFormatter is used twice: it is passed to the footer directly and also wrapped in
      // the ImageUrlFormatter.
      UrlFormatter urlFormatter = new UrlFormatter();
      return new ResultsViewModel(scopes, component.schedulerProvider(),
          new DateFormatFactory(component.context(), app.clockProvider.get()), app.clockProvider.get(),
          resultsDataSourceProvider.get(), app.sportGraph.sponsorLogoProvider(),
          new FavoriteFlagLoaderProvider(favoriteTeams.favoriteTeamsRepositoryProvider.get(), splash.themeManager()),
          component.appMetaInfo(), app.localeManagerProvider.get(),
          FooterVMDelegate_Factory.newInstance(component.schedulerProvider(), scopes,
              app.localeManagerProvider.get(), app.appFeaturesProvider.get(), urlFormatter,
              splash.contentRepository(), new ImageUrlFormatter(urlFormatter)));
    });
    // A fresh injector is built for each fragment graph. The base members come from that fragment
    // graph, and the intent handler comes from its activity graph.
    FragmentGraph.registerInjector(ResultsFragment.class, graph -> (MembersInjector<ResultsFragment>) instance -> {
      BaseFragment_MembersInjector.injectRxScopeProvider(instance, graph.fragmentScopesProvider().get());
      BaseFragment_MembersInjector.injectRouter(instance, graph.routerProvider().get());
      BaseFragment_MembersInjector.injectThemeManager(instance, splash.themeManager());
      BaseFragment_MembersInjector.injectAppMetaInfo(instance, component.appMetaInfo());
      instance.intentHandler = component.navigatorHostGraph().intentHandler(graph.activityGraph());
      // Each injection gets a new DateFormatFactory, built on the current clock from the clock
      // provider.
      instance.dateFormatFactory = new DateFormatFactory(component.context(), app.clockProvider.get());
    });
    // The saved-state handle is passed as the first argument, and each creation gets new scopes.
    component.viewModelFactory().registerWithSavedState(ResultsFilterViewModel.class,
        (ViewModelFactory.SavedStateProvider<ResultsFilterViewModel>) handle ->
            new ResultsFilterViewModel(handle, new ScopesProvider(), component.schedulerProvider()));
    // The filter fragment gets only the four base members: it has no intent handler and no date
    // formats.
    FragmentGraph.registerInjector(ResultsFilterFragment.class, graph -> (MembersInjector<ResultsFilterFragment>) instance -> {
      BaseFragment_MembersInjector.injectRxScopeProvider(instance, graph.fragmentScopesProvider().get());
      BaseFragment_MembersInjector.injectRouter(instance, graph.routerProvider().get());
      BaseFragment_MembersInjector.injectThemeManager(instance, splash.themeManager());
      BaseFragment_MembersInjector.injectAppMetaInfo(instance, component.appMetaInfo());
    });
  }
}
