/*
 * Wires the line screen in two steps. The constructor stores the graphs needed later, sets up a
 * lazily created event entry registration manager and registers a saved-state builder for the line
 * view model. registerLineFragment, called afterwards with the host's factories, registers the
 * fragment's members injector, so that injector exists only after that call. Every view model
 * build creates a fresh scopes provider, URL formatter, date format factory, flag loader provider
 * and common mapper, and shares each of them among several of that view model's delegates and
 * mappers.
 */
package com.solrerix.app.di;

import com.meldalor.core.commons.async.ScopesProvider;
import com.meldalor.core.commons.data.dateformat.DateFormatFactory;
import com.meldalor.core.commons.domain.manager.EventEntryRegistrationManager;
import com.meldalor.core.commons.domain.manager.IEventEntryRegistrationManager;
import com.meldalor.core.sportbook.commons.logo.LogoMapper;
import com.meldalor.core.sportbook.impl.fon.bubble.QuotesCountBubbleVMDelegate_Factory;
import com.meldalor.event.impl.domain.usecase.SendEventViewOpenUC;
import com.meldalor.feature.favoriteteam.impl.fon.domain.usecase.CheckedFavoriteTeamFlagsObservableUC_Factory;
import com.meldalor.feature.favoriteteam.impl.fon.ui.data.FavoriteFlagLoaderProvider;
import com.meldalor.feature.systempush.impl.delegate.SystemPushSettingsDialogVMDelegate;
import com.meldalor.footer.impl.fon.ui.FooterVMDelegate_Factory;
import com.meldalor.line.commons.ui.filter.LineFilterFactory;
import com.meldalor.line.impl.fon.ui.delegate.LineBottomSheetBetVMDelegate;
import com.meldalor.line.impl.fon.ui.delegate.LineBottomSheetBetVMDelegate_Factory;
import com.meldalor.line.impl.fon.ui.internal.ISportViewModelCommonMapper;
import com.meldalor.line.impl.fon.ui.internal.SportViewModelClassicMapper_Factory;
import com.meldalor.line.impl.fon.ui.internal.SportViewModelCommonMapper_Factory;
import com.meldalor.line.impl.fon.ui.internal.SportViewModelTableMapper_Factory;
import com.meldalor.line.impl.fon.ui.internal.SportViewModelTableQuoteStateMapper;
import com.meldalor.line.impl.fon.ui.view.LineFragment;
import com.meldalor.line.impl.fon.ui.view.LineFragment_MembersInjector;
import com.meldalor.line.impl.fon.ui.viewmodel.LineViewModel;
import com.meldalor.line.impl.fon.ui.viewmodel.LineViewModel_Factory;
import com.meldalor.event.api.ui.delegate.audiotranslation.IDetachedAudioTranslationViewDelegate;
import com.meldalor.feature.systempush.api.delegate.ISystemPushSettingsDialogViewDelegate;
import com.meldalor.menu.item.type.impl.fon.MenuStateVMDelegate;
import com.meldalor.tax.impl.fon.bycykzru.ui.delegate.TaxInfoViewDelegate;
import com.meldalor.unauthorizedcontrols.impl.fon.ui.utils.UnauthorizedControlsNeighborsMarginUpdater;
import com.meldalor.unauthorizedcontrols.impl.fon.ui.delegate.UnauthorizedControlsVMDelegate;
import com.solrerix.ui.core.common.formatter.ImageUrlFormatter;
import com.solrerix.ui.core.common.formatter.UrlFormatter;

import com.meldalor.navigation.api.domain.IIntentHandler;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * The line screen's part of the graph, written by hand in the style of the generated factories: the
 * one-time happenings store, and the screen's view model ({@link LineViewModel_Factory}) over the
 * sport use case and chosen filters of {@link TopGraph}, the view-model mappers (table, classic,
 * common), the bet slip's line delegate (on the bottom sheet's pieces of {@link BetSheetGraph}) and
 * the delegates each screen view model gets its own of. Made by {@link BettingAppComponent}.
 */
public final class LineScreenGraph {
  /**
   * Wrapped in DoubleCheck, so the manager is made on the first get, and every line view model
   * built through this graph receives that same instance.
   */
  public final Provider<IEventEntryRegistrationManager> eventEntryRegistrationManagerProvider;

  /**
   * The four graphs kept as fields are the ones registerLineFragment reads after construction; the
   * other constructor parameters are only captured by the view model builder.
   */
  private final BettingAppComponent component;

  private final ApplicationGraph app;

  private final SplashGraph splash;

  private final TabbarGraph tabbar;

  LineScreenGraph(final BettingAppComponent component, final ApplicationGraph app, final SplashGraph splash,
      final SettingsGraph settings, final TabbarGraph tabbar, final FavoriteTeamsGraph favoriteTeams,
      final VisualSettingsGraph visualSettings, final BetSheetGraph betSheet) {
    this.component = component;
    this.app = app;
    this.splash = splash;
    this.tabbar = tabbar;
    // The lambda defers the context lookup and the construction to the first get.
    this.eventEntryRegistrationManagerProvider =
        DoubleCheck.provider(() -> new EventEntryRegistrationManager(component.context()));

    // Registered with saved state, so each build receives the screen's saved-state handle as
    // handle.
    component.viewModelFactory().registerWithSavedState(LineViewModel.class,
        (ViewModelFactory.SavedStateProvider<LineViewModel>) handle -> {
          // Shared by the view model, the sign-up flow built for it and the unauthorized-controls,
          // bet, menu-state, quotes-bubble and footer delegates, so they all work on one set of
          // scopes.
          ScopesProvider scopes = new ScopesProvider();
          UrlFormatter urlFormatter = new UrlFormatter();
          // One factory feeds the bet delegate and the common, table and classic mappers, so all
          // of them hold the same instance.
          DateFormatFactory dateFormatFactory = new DateFormatFactory(component.context(), app.clockProvider.get());
          // Used by both the table and the classic mapper, and passed to the view model as well.
          FavoriteFlagLoaderProvider flagLoaderProvider =
              new FavoriteFlagLoaderProvider(favoriteTeams.favoriteTeamsRepositoryProvider.get(), splash.themeManager());
          // Each build makes a new bet delegate with a new system push settings dialog delegate
          // inside; the bet sheet graph supplies its preferences watcher, currency formatter and
          // tax info mapper.
          LineBottomSheetBetVMDelegate betDelegate = LineBottomSheetBetVMDelegate_Factory.newInstance(
              app.betUCProvider.get(), app.clockProvider.get(), app.sessionWatcherProvider.get(),
              betSheet.betPreferencesWatcherProvider.get(), betSheet.currencyFormatterProvider.get(),
              dateFormatFactory, splash.contentRepository(), betSheet.taxInfoStateMapperProvider.get(),
              app.localeManagerProvider.get(), app.appFeaturesProvider.get(), component.appMetaInfo(),
              app.deviceInfoProvider.get(), splash.themeManager(), app.analyticsControllerProvider.get(),
              new SystemPushSettingsDialogVMDelegate(), component.schedulerProvider(), scopes,
              settings.systemAppSettingsUCProvider.get(), app.subscriptionGraph.eventSubscriptionUCProvider.get());
          // Built once so the same instance reaches the table mapper, the classic mapper and the
          // view model itself.
          ISportViewModelCommonMapper commonMapper = SportViewModelCommonMapper_Factory.newInstance(
              app.appFeaturesProvider.get(), dateFormatFactory, app.clockProvider.get());
          // Arguments are positional and must follow the parameter order of the generated
          // factory's newInstance; the sport use case, quote group mapper and filter states
          // repository come from the top graph.
          return LineViewModel_Factory.newInstance(handle, scopes, component.schedulerProvider(),
              new UnauthorizedControlsVMDelegate(scopes, app.sessionWatcherProvider.get(), app.processGraph.signUp(scopes)),
              app.topGraph.sportUCProvider.get(),
              new SendEventViewOpenUC(app.analyticsControllerProvider.get()),
              new LineFilterFactory(app.clockProvider.get()),
              app.appFeaturesProvider.get(),
              betDelegate,
              app.sportGraph.sponsorLogoProvider(),
              flagLoaderProvider,
              visualSettings.visualFavoriteSettingsRepositoryProvider.get(),
              app.sessionWatcherProvider.get(),
              component.appMetaInfo(),
              eventEntryRegistrationManagerProvider.get(),
              app.runtimeDataProvider.get(),
              app.localeManagerProvider.get(),
              tabbar.tabbarVMDelegateProvider.get(),
              SportViewModelTableMapper_Factory.newInstance(dateFormatFactory, app.sportGraph.sponsorLogoProvider(),
                  flagLoaderProvider, component.appMetaInfo(), app.appFeaturesProvider.get(),
                  new SportViewModelTableQuoteStateMapper(), commonMapper),
              SportViewModelClassicMapper_Factory.newInstance(dateFormatFactory, app.sportGraph.sponsorLogoProvider(),
                  flagLoaderProvider, component.appMetaInfo(), app.appFeaturesProvider.get(), commonMapper,
                  app.topGraph.quoteGroupMapperProvider.get(),
                  new LogoMapper(new ImageUrlFormatter(urlFormatter), app.appFeaturesProvider.get())),
              commonMapper,
              CheckedFavoriteTeamFlagsObservableUC_Factory.newInstance(favoriteTeams.favoriteTeamsRepositoryProvider.get()),
              new MenuStateVMDelegate(app.sessionWatcherProvider.get(), component.appMetaInfo(), scopes),
              QuotesCountBubbleVMDelegate_Factory.newInstance(component.appMetaInfo(), scopes,
                  splash.onboardingController()),
              FooterVMDelegate_Factory.newInstance(component.schedulerProvider(), scopes, app.localeManagerProvider.get(),
                  app.appFeaturesProvider.get(), urlFormatter, splash.contentRepository(),
                  new ImageUrlFormatter(urlFormatter)),
              app.topGraph.filterStatesRepositoryProvider.get());
        });
  }

  /**
   * Registers the line screen's injector ({@link LineFragment_MembersInjector}): the fragment base's
   * members from its fragment graph, the clock, the schedulers, the in-app popups, a restriction
   * widget agent (on the fragment's own scopes, opening restriction events through the navigation
   * {@code restrictionNavigationFactory} makes for the fragment), the tax explanation, the side
   * menu's host, the tab bar's view delegate, the sign-in bar's neighbours' margins (on the fragment
   * itself), the line type switches from outside and the activity's intent handler. As for the top
   * screen ({@link TopFragmentGraph#register}), the host hands in the restriction navigation, the
   * detached audio translation's small player and the system push settings dialog.
   */
  public void registerLineFragment(final DrawerGraph.RestrictionNavigationFactory restrictionNavigationFactory,
      final TopFragmentGraph.HostDelegateFactory<IDetachedAudioTranslationViewDelegate> detachedAudioTranslationFactory,
      final TopFragmentGraph.HostDelegateFactory<ISystemPushSettingsDialogViewDelegate> systemPushSettingsDialogFactory) {
    // A new generated injector is created for each fragment instance, since several of its
    // providers capture that instance and its intent handler.
    FragmentGraph.registerInjector(LineFragment.class, graph -> (MembersInjector<LineFragment>) instance -> {
      // Resolved once per fragment, before create, so the intent handler provider, the detached
      // audio translation delegate and the system push dialog delegate all get the same handler.
      IIntentHandler intentHandler = component.navigatorHostGraph().intentHandler(graph.activityGraph());
      // The lambdas here are providers, so the restriction agent, tax delegate, margin updater and
      // host delegates are built only when the injector asks for them. The restriction agent uses
      // this fragment's scopes and a navigation the host factory makes for this fragment graph.
      // The margin updater receives the fragment in both of its parameters.
      LineFragment_MembersInjector.create(graph.fragmentScopesProvider(), graph.routerProvider(),
          splash::themeManager, component::appMetaInfo, app.clockProvider, component::schedulerProvider,
          app.inAppMessagingGraph.inAppMessagingPopupsUCProvider,
          () -> app.restrictionsGraph.restrictionWidgetAgent(graph.fragmentScopesProvider().get(),
              restrictionNavigationFactory.create(graph)),
          () -> new TaxInfoViewDelegate(component.appMetaInfo()),
          graph.drawerHostViewProvider(), tabbar.tabbarViewDelegateProvider,
          () -> new UnauthorizedControlsNeighborsMarginUpdater(instance, instance),
          app.topGraph.lineTypeExternalChangeProducerProvider,
          () -> detachedAudioTranslationFactory.create(graph.routerProvider().get(), intentHandler),
          () -> intentHandler,
          () -> systemPushSettingsDialogFactory.create(graph.routerProvider().get(), intentHandler))
          .injectMembers(instance);
    });
  }
}
