/*
 * Registers five world cup view models with the component's view model factory in the constructor
 * and, through the static registerFragment, five fragment injectors with FragmentGraph. Three view
 * models are registered with saved state and are made only through the CreationExtras path; the
 * play-off and overview detail view models are plain registrations, reached by both create
 * overloads and given no SavedStateHandle. Each creation builds its own scopes, formatters,
 * mappers and delegates and threads the same instances through them, so a view model and all its
 * delegates share one scope set and one data use case. registerFragment takes its graphs from the
 * component's fields, so it needs no instance of this class.
 */
package com.solrerix.app.di;

import com.meldalor.core.commons.async.ScopesProvider;
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment_MembersInjector;
import com.meldalor.event.api.ui.delegate.audiotranslation.IDetachedAudioTranslationViewDelegate;
import com.meldalor.feature.systempush.api.delegate.ISystemPushSettingsDialogViewDelegate;
import com.meldalor.navigation.api.domain.IIntentHandler;
import com.meldalor.tax.impl.fon.bycykzru.ui.delegate.TaxInfoViewDelegate;
import com.meldalor.unauthorizedcontrols.impl.fon.ui.utils.UnauthorizedControlsNeighborsMarginUpdater;
import com.meldalor.core.commons.data.dateformat.DateFormatFactory;
import com.meldalor.core.sportbook.commons.logo.LogoMapper;
import com.meldalor.feature.favoriteteam.impl.fon.domain.usecase.CheckedFavoriteTeamFlagsObservableUC_Factory;
import com.meldalor.feature.favoriteteam.impl.fon.ui.data.FavoriteFlagLoaderProvider;
import com.meldalor.feature.systempush.impl.delegate.SystemPushSettingsDialogVMDelegate;
import com.meldalor.footer.impl.fon.ui.FooterVMDelegate_Factory;
import com.meldalor.line.impl.fon.ui.delegate.LineBottomSheetBetVMDelegate;
import com.meldalor.line.impl.fon.ui.delegate.LineBottomSheetBetVMDelegate_Factory;
import com.meldalor.line.impl.fon.ui.internal.ISportViewModelCommonMapper;
import com.meldalor.line.impl.fon.ui.internal.SportViewModelCommonMapper_Factory;
import com.meldalor.line.impl.fon.ui.internal.SportViewModelTableQuoteStateMapper;
import com.meldalor.menu.item.type.impl.fon.MenuStateVMDelegate;
import com.meldalor.unauthorizedcontrols.impl.fon.ui.delegate.UnauthorizedControlsVMDelegate;
import com.solrerix.ui.core.common.formatter.ImageUrlFormatter;
import com.solrerix.ui.core.common.formatter.UrlFormatter;
import com.solrerix.worldcup.api.domain.uc.IWorldCupDataUC;
import com.solrerix.worldcup.impl.fon.ui.delegate.WorldCupNewsVMDelegate_Factory;
import com.solrerix.worldcup.impl.fon.ui.delegate.WorldCupOutcomesAndEventsTableVMDelegate_Factory;
import com.solrerix.worldcup.impl.fon.ui.delegate.WorldCupOverviewVMDelegate_Factory;
import com.solrerix.worldcup.impl.fon.ui.delegate.WorldCupPlayOffVMDelegate_Factory;
import com.solrerix.worldcup.impl.fon.ui.delegate.WorldCupScheduleVMDelegate_Factory;
import com.solrerix.worldcup.impl.fon.ui.mapper.WorldCupOutcomesAndEventsTableStateMapper;
import com.solrerix.worldcup.impl.fon.ui.mapper.WorldCupViewModelGroupStageMapper;
import com.solrerix.worldcup.impl.fon.ui.mapper.WorldCupViewModelPlayOffMapper;
import com.solrerix.worldcup.impl.fon.ui.mapper.WorldCupViewModelScheduleEventsMapper;
import com.solrerix.worldcup.impl.fon.ui.view.WorldCupFragment;
import com.solrerix.worldcup.impl.fon.ui.view.WorldCupGroupStageFragment;
import com.solrerix.worldcup.impl.fon.ui.view.WorldCupPlayOffDetailsFragment;
import com.solrerix.worldcup.impl.fon.ui.view.WorldCupOverviewDetailsFragment;
import com.solrerix.worldcup.impl.fon.ui.viewmodel.WorldCupOverviewDetailsViewModel;
import com.solrerix.worldcup.impl.fon.ui.viewmodel.WorldCupPlayOffDetailsViewModel;
import com.solrerix.worldcup.impl.fon.ui.viewmodel.WorldCupPlayOffDetailsViewModel_Factory;
import com.solrerix.worldcup.impl.fon.ui.viewmodel.WorldCupGroupStageDetailsViewModel;
import com.solrerix.worldcup.impl.fon.ui.view.WorldCupScheduleDetailsFragment;
import com.solrerix.worldcup.impl.fon.ui.viewmodel.WorldCupScheduleDetailsViewModel;
import com.solrerix.worldcup.impl.fon.ui.viewmodel.WorldCupScheduleDetailsViewModel_Factory;
import com.solrerix.worldcup.impl.fon.ui.viewmodel.WorldCupViewModel;
import com.solrerix.worldcup.impl.fon.ui.viewmodel.WorldCupViewModel_Factory;

import dagger.MembersInjector;

/**
 * The world cup screen, written by hand in the style of the generated factories: its view model
 * ({@link WorldCupViewModel_Factory}, its "payload" from the saved state) over the tournament's table
 * of {@link WorldCupGraph}, with its own overview (schedule, groups, play-off), news, table, bet slip,
 * footer, sign-in bar and menu delegates; and the screen's fragment. Made by {@link BettingAppComponent}. The full schedule ({@link WorldCupScheduleDetailsViewModel}) has its own
 * schedule delegate, bet slip, footer and sign-in bar over the same table; the group stage in full
 * ({@link WorldCupGroupStageDetailsViewModel}) the groups of that table with a footer, and the play-off in full
 * ({@link WorldCupPlayOffDetailsViewModel}) its rounds side by side; an overview section on a page of its own
 * ({@link WorldCupOverviewDetailsViewModel}) the groups of that table.
 */
public final class WorldCupScreenGraph {

  /**
   * settings supplies only the system app settings use case to the bet slip delegates, betSheet
   * the preferences watcher, currency formatter and tax info mapper, and worldCup the data use
   * case every view model here reads.
   */
  WorldCupScreenGraph(final BettingAppComponent component, final ApplicationGraph app, final SplashGraph splash,
      final SettingsGraph settings, final FavoriteTeamsGraph favoriteTeams, final BetSheetGraph betSheet,
      final WorldCupGraph worldCup) {
    // Main screen: every object built in this lambda is new per view model, and the locals below
    // are what tie its delegates together.
    component.viewModelFactory().registerWithSavedState(WorldCupViewModel.class,
        (ViewModelFactory.SavedStateProvider<WorldCupViewModel>) handle -> {
          // This one ScopesProvider goes to the sign-up flow, every delegate, the menu state and
          // the view model itself, so all of them work within the same scopes.
          ScopesProvider scopes = new ScopesProvider();
          // Shared by the play-off mapper's logo formatter and the footer; each wraps it in an
          // ImageUrlFormatter of its own.
          UrlFormatter urlFormatter = new UrlFormatter();
          // Fetched once and passed to the table, news, overview, play-off and schedule delegates
          // and to the view model; the provider is memoized in WorldCupGraph, so this is the same
          // data use case the other world cup screens of that graph read.
          IWorldCupDataUC dataUC = worldCup.worldCupDataUCProvider.get();
          // One date format factory for the bet slip delegate, the common mapper, the play-off
          // mapper and the schedule events mapper, all formatting with the clock taken on this
          // line.
          DateFormatFactory dateFormatFactory = new DateFormatFactory(component.context(), app.clockProvider.get());
          // One flag loader shared by the schedule delegate and the view model.
          FavoriteFlagLoaderProvider flagLoaderProvider =
              new FavoriteFlagLoaderProvider(favoriteTeams.favoriteTeamsRepositoryProvider.get(), splash.themeManager());
          // The bet slip delegate takes the shared scopes and date format factory, plus a new push
          // settings dialog delegate of its own.
          LineBottomSheetBetVMDelegate betDelegate = LineBottomSheetBetVMDelegate_Factory.newInstance(
              app.betUCProvider.get(), app.clockProvider.get(), app.sessionWatcherProvider.get(),
              betSheet.betPreferencesWatcherProvider.get(), betSheet.currencyFormatterProvider.get(),
              dateFormatFactory, splash.contentRepository(), betSheet.taxInfoStateMapperProvider.get(),
              app.localeManagerProvider.get(), app.appFeaturesProvider.get(), component.appMetaInfo(),
              app.deviceInfoProvider.get(), splash.themeManager(), app.analyticsControllerProvider.get(),
              new SystemPushSettingsDialogVMDelegate(), component.schedulerProvider(), scopes,
              settings.systemAppSettingsUCProvider.get(), app.subscriptionGraph.eventSubscriptionUCProvider.get());
          // One instance goes both into the schedule events mapper and straight to the view model.
          ISportViewModelCommonMapper commonMapper = SportViewModelCommonMapper_Factory.newInstance(
              app.appFeaturesProvider.get(), dateFormatFactory, app.clockProvider.get());
          // One play-off mapper serves both the play-off delegate inside the overview and the view
          // model.
          WorldCupViewModelPlayOffMapper playOffMapper = new WorldCupViewModelPlayOffMapper(dateFormatFactory,
              new LogoMapper(new ImageUrlFormatter(urlFormatter), app.appFeaturesProvider.get()), app.clockProvider.get());
          // Arguments follow the factory's parameter order; the overview delegate nests the
          // play-off and schedule delegates, so those two are built inside it instead of being
          // passed to the view model, and sign-up gets the shared scopes through
          // app.processGraph.signUp(scopes).
          return WorldCupViewModel_Factory.newInstance(
              new UnauthorizedControlsVMDelegate(scopes, app.sessionWatcherProvider.get(), app.processGraph.signUp(scopes)),
              betDelegate,
              WorldCupOutcomesAndEventsTableVMDelegate_Factory.newInstance(component.schedulerProvider(), scopes, dataUC,
                  new WorldCupOutcomesAndEventsTableStateMapper()),
              WorldCupNewsVMDelegate_Factory.newInstance(component.schedulerProvider(), scopes, dataUC),
              WorldCupOverviewVMDelegate_Factory.newInstance(component.schedulerProvider(), scopes, dataUC,
                  new WorldCupViewModelGroupStageMapper(),
                  WorldCupPlayOffVMDelegate_Factory.newInstance(component.schedulerProvider(), scopes, dataUC, playOffMapper),
                  WorldCupScheduleVMDelegate_Factory.newInstance(component.schedulerProvider(), scopes, dataUC,
                      new WorldCupViewModelScheduleEventsMapper(dateFormatFactory, app.appFeaturesProvider.get(),
                          new SportViewModelTableQuoteStateMapper(), commonMapper),
                      component.appMetaInfo(), app.clockProvider.get(), app.sportGraph.sponsorLogoProvider(),
                      flagLoaderProvider)),
              app.localeManagerProvider.get(),
              dataUC,
              CheckedFavoriteTeamFlagsObservableUC_Factory.newInstance(favoriteTeams.favoriteTeamsRepositoryProvider.get()),
              component.appMetaInfo(),
              commonMapper,
              playOffMapper,
              handle,
              app.sportGraph.sponsorLogoProvider(),
              flagLoaderProvider,
              FooterVMDelegate_Factory.newInstance(component.schedulerProvider(), scopes, app.localeManagerProvider.get(),
                  app.appFeaturesProvider.get(), urlFormatter, splash.contentRepository(),
                  new ImageUrlFormatter(urlFormatter)),
              new MenuStateVMDelegate(app.sessionWatcherProvider.get(), component.appMetaInfo(), scopes),
              scopes,
              component.schedulerProvider());
        });
    // Full schedule: the same locals as the main screen except the play-off mapper, with its
    // schedule and bet slip delegates built against them and the handle passed as the first
    // argument.
    component.viewModelFactory().registerWithSavedState(WorldCupScheduleDetailsViewModel.class,
        (ViewModelFactory.SavedStateProvider<WorldCupScheduleDetailsViewModel>) handle -> {
          // One scopes set for the view model, the sign-in bar, and the schedule, bet slip and
          // footer delegates.
          ScopesProvider scopes = new ScopesProvider();
          UrlFormatter urlFormatter = new UrlFormatter();
          // The same memoized data use case, passed both to the schedule delegate and to the view
          // model.
          IWorldCupDataUC dataUC = worldCup.worldCupDataUCProvider.get();
          // Shared by the schedule events mapper, the common mapper and the bet slip delegate.
          DateFormatFactory dateFormatFactory = new DateFormatFactory(component.context(), app.clockProvider.get());
          FavoriteFlagLoaderProvider flagLoaderProvider =
              new FavoriteFlagLoaderProvider(favoriteTeams.favoriteTeamsRepositoryProvider.get(), splash.themeManager());
          // Passed both into the schedule events mapper and to the view model.
          ISportViewModelCommonMapper commonMapper = SportViewModelCommonMapper_Factory.newInstance(
              app.appFeaturesProvider.get(), dateFormatFactory, app.clockProvider.get());
          // The bet slip delegate is built inline here, with the same arguments as on the main
          // screen.
          return WorldCupScheduleDetailsViewModel_Factory.newInstance(
              handle,
              new UnauthorizedControlsVMDelegate(scopes, app.sessionWatcherProvider.get(), app.processGraph.signUp(scopes)),
              scopes,
              component.schedulerProvider(),
              WorldCupScheduleVMDelegate_Factory.newInstance(component.schedulerProvider(), scopes, dataUC,
                  new WorldCupViewModelScheduleEventsMapper(dateFormatFactory, app.appFeaturesProvider.get(),
                      new SportViewModelTableQuoteStateMapper(), commonMapper),
                  component.appMetaInfo(), app.clockProvider.get(), app.sportGraph.sponsorLogoProvider(),
                  flagLoaderProvider),
              app.localeManagerProvider.get(),
              dataUC,
              component.appMetaInfo(),
              commonMapper,
              LineBottomSheetBetVMDelegate_Factory.newInstance(
                  app.betUCProvider.get(), app.clockProvider.get(), app.sessionWatcherProvider.get(),
                  betSheet.betPreferencesWatcherProvider.get(), betSheet.currencyFormatterProvider.get(),
                  dateFormatFactory, splash.contentRepository(), betSheet.taxInfoStateMapperProvider.get(),
                  app.localeManagerProvider.get(), app.appFeaturesProvider.get(), component.appMetaInfo(),
                  app.deviceInfoProvider.get(), splash.themeManager(), app.analyticsControllerProvider.get(),
                  new SystemPushSettingsDialogVMDelegate(), component.schedulerProvider(), scopes,
                  settings.systemAppSettingsUCProvider.get(), app.subscriptionGraph.eventSubscriptionUCProvider.get()),
              FooterVMDelegate_Factory.newInstance(component.schedulerProvider(), scopes, app.localeManagerProvider.get(),
                  app.appFeaturesProvider.get(), urlFormatter, splash.contentRepository(),
                  new ImageUrlFormatter(urlFormatter)),
              app.sportGraph.sponsorLogoProvider(),
              flagLoaderProvider);
        });
    // Group stage in full: no bet slip or schedule, and only its footer shares the scopes made
    // here with the view model.
    component.viewModelFactory().registerWithSavedState(WorldCupGroupStageDetailsViewModel.class,
        (ViewModelFactory.SavedStateProvider<WorldCupGroupStageDetailsViewModel>) handle -> {
          ScopesProvider scopes = new ScopesProvider();
          UrlFormatter urlFormatter = new UrlFormatter();
          // Its group stage mapper and flag loader are new and used by this view model alone,
          // unlike the main screen where the flag loader is shared with the schedule delegate.
          return new WorldCupGroupStageDetailsViewModel(
              worldCup.worldCupDataUCProvider.get(),
              new WorldCupViewModelGroupStageMapper(),
              component.appMetaInfo(),
              app.localeManagerProvider.get(),
              handle,
              app.sportGraph.sponsorLogoProvider(),
              new FavoriteFlagLoaderProvider(favoriteTeams.favoriteTeamsRepositoryProvider.get(), splash.themeManager()),
              FooterVMDelegate_Factory.newInstance(component.schedulerProvider(), scopes, app.localeManagerProvider.get(),
                  app.appFeaturesProvider.get(), urlFormatter, splash.contentRepository(),
                  new ImageUrlFormatter(urlFormatter)),
              scopes,
              component.schedulerProvider());
        });
    // Registered without saved state, so both create overloads reach it through the plain provider
    // map and it receives no SavedStateHandle.
    component.viewModelFactory().register(WorldCupPlayOffDetailsViewModel.class, () -> {
      ScopesProvider scopes = new ScopesProvider();
      UrlFormatter urlFormatter = new UrlFormatter();
      // The date format factory serves only the play-off mapper here.
      DateFormatFactory dateFormatFactory = new DateFormatFactory(component.context(), app.clockProvider.get());
      // Scopes are shared by the view model and its footer; the play-off mapper is built as on the
      // main screen but not shared with any delegate.
      return WorldCupPlayOffDetailsViewModel_Factory.newInstance(
          scopes,
          component.schedulerProvider(),
          app.localeManagerProvider.get(),
          component.appMetaInfo(),
          app.sportGraph.sponsorLogoProvider(),
          worldCup.worldCupDataUCProvider.get(),
          new WorldCupViewModelPlayOffMapper(dateFormatFactory,
              new LogoMapper(new ImageUrlFormatter(urlFormatter), app.appFeaturesProvider.get()), app.clockProvider.get()),
          new FavoriteFlagLoaderProvider(favoriteTeams.favoriteTeamsRepositoryProvider.get(), splash.themeManager()),
          FooterVMDelegate_Factory.newInstance(component.schedulerProvider(), scopes, app.localeManagerProvider.get(),
              app.appFeaturesProvider.get(), urlFormatter, splash.contentRepository(),
              new ImageUrlFormatter(urlFormatter)));
    });
    // Also a plain registration; its new ScopesProvider goes only to the view model, which takes
    // no delegates.
    component.viewModelFactory().register(WorldCupOverviewDetailsViewModel.class, () ->
        new WorldCupOverviewDetailsViewModel(
            worldCup.worldCupDataUCProvider.get(),
            new WorldCupViewModelGroupStageMapper(),
            app.sportGraph.sponsorLogoProvider(),
            component.appMetaInfo(),
            app.localeManagerProvider.get(),
            new FavoriteFlagLoaderProvider(favoriteTeams.favoriteTeamsRepositoryProvider.get(), splash.themeManager()),
            new ScopesProvider(),
            component.schedulerProvider()));
  }

  /**
   * Registers the screen's injector: the fragment base's members from its fragment graph, and the
   * fragment's own: the host's detached audio player and push settings dialog made for the screen's
   * router, the side menu's host, the clock, the activity's intent handler, the tax explanation, the
   * sign-in bar's neighbours' margins and a restriction widget agent with the host's restriction
   * navigation (as for the line screen, {@link LineScreenGraph#registerLineFragment}).
   */
  static void registerFragment(final BettingAppComponent component,
      final DrawerGraph.RestrictionNavigationFactory restrictionNavigationFactory,
      final TopFragmentGraph.HostDelegateFactory<IDetachedAudioTranslationViewDelegate> detachedAudioTranslationFactory,
      final TopFragmentGraph.HostDelegateFactory<ISystemPushSettingsDialogViewDelegate> systemPushSettingsDialogFactory) {
    // The application graph is read from the component once per call, while component.splashGraph
    // is read inside each injector lambda when a fragment is injected.
    ApplicationGraph app = component.applicationGraph;
    // On each injection one intent handler is made from this fragment graph's activity graph and
    // handed to the audio delegate, the push dialog delegate and the fragment itself, so all three
    // hold the same handler.
    FragmentGraph.registerInjector(WorldCupFragment.class, graph -> (MembersInjector<WorldCupFragment>) instance -> {
      IIntentHandler intentHandler = component.navigatorHostGraph().intentHandler(graph.activityGraph());
      BaseFragment_MembersInjector.injectRxScopeProvider(instance, graph.fragmentScopesProvider().get());
      // routerProvider().get() is called again for each delegate below; whether they all get one
      // router depends on how the fragment graph scopes it.
      BaseFragment_MembersInjector.injectRouter(instance, graph.routerProvider().get());
      BaseFragment_MembersInjector.injectThemeManager(instance, component.splashGraph.themeManager());
      BaseFragment_MembersInjector.injectAppMetaInfo(instance, component.appMetaInfo());
      // The host delegate factories are given this fragment's router and intent handler, so each
      // fragment gets delegates built for its own screen.
      instance.setDetachedAudioTranslationViewDelegate(
          detachedAudioTranslationFactory.create(graph.routerProvider().get(), intentHandler));
      instance.setDrawerHostView(graph.drawerHostViewProvider().get());
      instance.setClock(app.clockProvider.get());
      instance.setIntentHandler(intentHandler);
      instance.setSystemPushSettingsDialogViewDelegate(
          systemPushSettingsDialogFactory.create(graph.routerProvider().get(), intentHandler));
      // A new tax explanation delegate per injected fragment.
      instance.setTaxInfoViewDelegate(new TaxInfoViewDelegate(component.appMetaInfo()));
      // The fragment is passed as both arguments of the margin updater.
      instance.setMarginUpdater(new UnauthorizedControlsNeighborsMarginUpdater(instance, instance));
      // The restriction agent runs within the fragment's scopes, with navigation made from this
      // fragment graph by the factory passed in.
      instance.setRestrictionAgent(app.restrictionsGraph.restrictionWidgetAgent(graph.fragmentScopesProvider().get(),
          restrictionNavigationFactory.create(graph)));
    });
    // The full schedule fragment takes the same set as the main one, without the audio player and
    // the side menu host.
    FragmentGraph.registerInjector(WorldCupScheduleDetailsFragment.class,
        graph -> (MembersInjector<WorldCupScheduleDetailsFragment>) instance -> {
      IIntentHandler intentHandler = component.navigatorHostGraph().intentHandler(graph.activityGraph());
      BaseFragment_MembersInjector.injectRxScopeProvider(instance, graph.fragmentScopesProvider().get());
      BaseFragment_MembersInjector.injectRouter(instance, graph.routerProvider().get());
      BaseFragment_MembersInjector.injectThemeManager(instance, component.splashGraph.themeManager());
      BaseFragment_MembersInjector.injectAppMetaInfo(instance, component.appMetaInfo());
      instance.setClock(app.clockProvider.get());
      instance.setIntentHandler(intentHandler);
      instance.setSystemPushSettingsDialogViewDelegate(
          systemPushSettingsDialogFactory.create(graph.routerProvider().get(), intentHandler));
      instance.setTaxInfoViewDelegate(new TaxInfoViewDelegate(component.appMetaInfo()));
      instance.setMarginUpdater(new UnauthorizedControlsNeighborsMarginUpdater(instance, instance));
      instance.setRestrictionAgent(app.restrictionsGraph.restrictionWidgetAgent(graph.fragmentScopesProvider().get(),
          restrictionNavigationFactory.create(graph)));
    });
    // The group stage fragment takes only the base members and an intent handler.
    FragmentGraph.registerInjector(WorldCupGroupStageFragment.class,
        graph -> (MembersInjector<WorldCupGroupStageFragment>) instance -> {
      BaseFragment_MembersInjector.injectRxScopeProvider(instance, graph.fragmentScopesProvider().get());
      BaseFragment_MembersInjector.injectRouter(instance, graph.routerProvider().get());
      BaseFragment_MembersInjector.injectThemeManager(instance, component.splashGraph.themeManager());
      BaseFragment_MembersInjector.injectAppMetaInfo(instance, component.appMetaInfo());
      instance.setIntentHandler(component.navigatorHostGraph().intentHandler(graph.activityGraph()));
    });
    // The play-off fragment gets the clock through two setters, each with its own get().
    FragmentGraph.registerInjector(WorldCupPlayOffDetailsFragment.class,
        graph -> (MembersInjector<WorldCupPlayOffDetailsFragment>) instance -> {
      BaseFragment_MembersInjector.injectRxScopeProvider(instance, graph.fragmentScopesProvider().get());
      BaseFragment_MembersInjector.injectRouter(instance, graph.routerProvider().get());
      BaseFragment_MembersInjector.injectThemeManager(instance, component.splashGraph.themeManager());
      BaseFragment_MembersInjector.injectAppMetaInfo(instance, component.appMetaInfo());
      instance.setPlayOffClock(app.clockProvider.get());
      instance.setClock(app.clockProvider.get());
      instance.setIntentHandler(component.navigatorHostGraph().intentHandler(graph.activityGraph()));
    });
    // The overview fragment takes only the base members.
    FragmentGraph.registerInjector(WorldCupOverviewDetailsFragment.class,
        graph -> (MembersInjector<WorldCupOverviewDetailsFragment>) instance -> {
      BaseFragment_MembersInjector.injectRxScopeProvider(instance, graph.fragmentScopesProvider().get());
      BaseFragment_MembersInjector.injectRouter(instance, graph.routerProvider().get());
      BaseFragment_MembersInjector.injectThemeManager(instance, component.splashGraph.themeManager());
      BaseFragment_MembersInjector.injectAppMetaInfo(instance, component.appMetaInfo());
    });
  }
}
