package com.solrerix.app.di;

import com.meldalor.core.commons.async.ScopesProvider;
import com.meldalor.core.commons.data.dateformat.DateFormatFactory;
import com.meldalor.core.sportbook.commons.logo.LogoMapper;
import com.meldalor.event.impl.domain.usecase.SendEventViewOpenUC;
import com.meldalor.feature.favoriteteam.impl.fon.domain.usecase.CheckedFavoriteTeamFlagsObservableUC_Factory;
import com.meldalor.feature.favoriteteam.impl.fon.ui.data.FavoriteFlagLoaderProvider;
import com.meldalor.feature.systempush.impl.delegate.SystemPushSettingsDialogVMDelegate;
import com.meldalor.footer.impl.fon.ui.FooterVMDelegate_Factory;
import com.meldalor.search.impl.fon.domain.repository.FilterStateRepository;
import com.meldalor.search.impl.fon.domain.repository.IFilterStateRepository;
import com.meldalor.search.impl.fon.ui.delegate.SearchBottomSheetBetVMDelegate;
import com.meldalor.search.impl.fon.ui.viewmodel.SearchViewModel;
import com.meldalor.search.impl.fon.ui.viewmodel.SearchViewModel_Factory;
import com.meldalor.search.impl.fon.ui.viewmodel.internal.SearchViewModelMapper;
import com.meldalor.unauthorizedcontrols.impl.fon.ui.delegate.UnauthorizedControlsVMDelegate;
import com.solrerix.ui.core.common.formatter.ImageUrlFormatter;
import com.solrerix.ui.core.common.formatter.UrlFormatter;

import com.meldalor.navigation.api.domain.IIntentHandler;
import com.meldalor.search.impl.fon.ui.view.SearchFragment;
import com.meldalor.search.impl.fon.ui.view.SearchFragment_MembersInjector;
import com.meldalor.tax.impl.fon.bycykzru.ui.delegate.TaxInfoViewDelegate;
import com.meldalor.unauthorizedcontrols.impl.fon.ui.utils.UnauthorizedControlsNeighborsMarginUpdater;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * The search screen's part of the graph, written by hand in the style of the generated factories:
 * the search's live filter (one for the app) and the screen's view model
 * ({@link SearchViewModel_Factory}) over the search, the recent queries and events and the line
 * events by id of {@link TopGraph}, its list mapper (quote rows from {@link TopGraph}'s quote-group
 * mapper), and the bet slip's search delegate (on the bottom sheet's pieces of {@link BetSheetGraph}),
 * as {@link TopScreenGraph} makes the top screen's. Made by {@link BettingAppComponent}.
 */
public final class SearchScreenGraph {
  public final Provider<IFilterStateRepository> filterStateRepositoryProvider =
      DoubleCheck.provider(FilterStateRepository::new);

  SearchScreenGraph(final BettingAppComponent component, final ApplicationGraph app, final SplashGraph splash,
      final SettingsGraph settings, final FavoriteTeamsGraph favoriteTeams, final BetSheetGraph betSheet) {
    component.viewModelFactory().registerWithSavedState(SearchViewModel.class,
        (ViewModelFactory.SavedStateProvider<SearchViewModel>) handle -> {
          ScopesProvider scopes = new ScopesProvider();
          UrlFormatter urlFormatter = new UrlFormatter();
          DateFormatFactory dateFormatFactory = new DateFormatFactory(component.context(), app.clockProvider.get());
          SearchBottomSheetBetVMDelegate betDelegate = new SearchBottomSheetBetVMDelegate(
              app.betUCProvider.get(), app.clockProvider.get(), app.sessionWatcherProvider.get(),
              betSheet.betPreferencesWatcherProvider.get(), betSheet.currencyFormatterProvider.get(),
              dateFormatFactory, splash.contentRepository(), betSheet.taxInfoStateMapperProvider.get(),
              app.localeManagerProvider.get(), app.appFeaturesProvider.get(), component.appMetaInfo(),
              app.deviceInfoProvider.get(), splash.themeManager(), new SystemPushSettingsDialogVMDelegate(),
              settings.systemAppSettingsUCProvider.get(), component.schedulerProvider(), scopes,
              app.subscriptionGraph.eventSubscriptionUCProvider.get());
          return SearchViewModel_Factory.newInstance(handle, scopes, component.schedulerProvider(),
              new UnauthorizedControlsVMDelegate(scopes, app.sessionWatcherProvider.get(), app.processGraph.signUp(scopes)),
              app.topGraph.searchRecentDataSourceProvider.get(),
              app.sportGraph.sponsorLogoProvider(),
              new FavoriteFlagLoaderProvider(favoriteTeams.favoriteTeamsRepositoryProvider.get(), splash.themeManager()),
              app.topGraph.searchRepositoryProvider.get(),
              app.sportGraph.logoRepository(),
              dateFormatFactory,
              app.topGraph.lineEventRepositoryProvider.get(),
              betDelegate,
              app.appFeaturesProvider.get(),
              component.appMetaInfo(),
              app.deviceInfoProvider.get(),
              CheckedFavoriteTeamFlagsObservableUC_Factory.newInstance(favoriteTeams.favoriteTeamsRepositoryProvider.get()),
              FooterVMDelegate_Factory.newInstance(component.schedulerProvider(), scopes, app.localeManagerProvider.get(),
                  app.appFeaturesProvider.get(), urlFormatter, splash.contentRepository(),
                  new ImageUrlFormatter(urlFormatter)),
              app.analyticsControllerProvider.get(),
              component.visualSettingsGraph.favoriteDisciplinesUCProvider.get(),
              new SearchViewModelMapper(dateFormatFactory, app.topGraph.flagsRepositoryProvider.get(),
                  app.topGraph.quoteGroupMapperProvider.get(), app.appFeaturesProvider.get(), new LogoMapper(new ImageUrlFormatter(urlFormatter), app.appFeaturesProvider.get())),
              filterStateRepositoryProvider.get(),
              new SendEventViewOpenUC(app.analyticsControllerProvider.get()));
        });
    // The fragment ({@link SearchFragment_MembersInjector}): the base's members from its fragment
    // graph, the sign-in bar's neighbours' margins (on the fragment itself), the host's small player,
    // in-app popups, clock, push dialog, tax explanation, a restriction agent on the fragment's own
    // scopes and the activity's intent handler, as the top screen's (TopFragmentGraph).
    FragmentGraph.registerInjector(SearchFragment.class, graph -> (MembersInjector<SearchFragment>) instance -> {
      IIntentHandler intentHandler = component.navigatorHostGraph().intentHandler(graph.activityGraph());
      SearchFragment_MembersInjector.create(graph.fragmentScopesProvider(), graph.routerProvider(),
          splash::themeManager, component::appMetaInfo,
          () -> new UnauthorizedControlsNeighborsMarginUpdater(instance, instance),
          component.detachedAudioGraph().viewDelegateProvider(graph.routerProvider()),
          app.inAppMessagingGraph.inAppMessagingPopupsUCProvider, app.clockProvider,
          () -> component.identStatusGraph().systemPushSettingsDialogViewDelegate(graph.routerProvider().get(), intentHandler),
          () -> new TaxInfoViewDelegate(component.appMetaInfo()),
          () -> app.restrictionsGraph.restrictionWidgetAgent(graph.fragmentScopesProvider().get(),
              component.identStatusGraph().restrictionNavigationHandler(graph)),
          () -> intentHandler).injectMembers(instance);
    });
  }
}
