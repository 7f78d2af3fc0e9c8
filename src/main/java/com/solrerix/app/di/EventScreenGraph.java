package com.solrerix.app.di;

import com.solrerix.ui.core.common.formatter.ImageUrlFormatter;
import com.solrerix.ui.core.common.formatter.UrlFormatter;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.commons.data.dateformat.DateFormatFactory;
import com.meldalor.event.api.domain.repository.IFavoriteCatalogTableRepository;
import com.meldalor.event.commons.domain.repository.FavoriteCatalogTableRepository;
import com.meldalor.event.impl.ui.delegate.EventBottomSheetBetVMDelegate;
import com.meldalor.event.impl.ui.delegate.EventBottomSheetBetVMDelegate_Factory;
import com.meldalor.feature.systempush.impl.delegate.SystemPushSettingsDialogVMDelegate;

import com.meldalor.core.sportbook.commons.logo.LogoMapper;
import com.meldalor.event.api.domain.usecase.IEventHeaderUC;
import com.meldalor.event.impl.domain.usecase.EventHeaderUC_Factory;
import com.meldalor.event.impl.ui.viewmodel.PictureInPictureViewModel;
import com.meldalor.event.impl.ui.viewmodel.PictureInPictureViewModel_Factory;
import com.meldalor.core.commons.async.ScopesProvider;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;
import com.meldalor.event.api.ui.delegate.pippermission.IPictureInPicturePermissionVMDelegate;
import com.meldalor.event.api.ui.delegate.pippermission.IPictureInPicturePermissionViewDelegate;
import com.meldalor.event.impl.ui.delegate.pippermission.PictureInPicturePermissionVMDelegate;
import com.meldalor.event.impl.ui.delegate.pippermission.PictureInPicturePermissionViewDelegate;
import com.meldalor.event.impl.di.EventCatalogModule;
import com.meldalor.event.impl.di.EventCatalogModule_ProvideEventCatalogWidgetCreatorFactory;
import com.meldalor.event.impl.ui.viewmodel.EventViewModel;
import com.meldalor.event.impl.ui.viewmodel.EventViewModel_Factory;
import com.meldalor.feature.favoriteteam.impl.fon.domain.usecase.CheckedFavoriteTeamFlagsObservableUC_Factory;
import com.meldalor.feature.favoriteteam.impl.fon.ui.data.FavoriteFlagLoaderProvider;
import com.meldalor.footer.impl.fon.ui.FooterVMDelegate_Factory;
import com.meldalor.menu.item.type.impl.fon.MenuStateVMDelegate;
import com.meldalor.subscription.impl.ui.delegate.EventSubscriptionErrorNotificationVMDelegate;
import com.meldalor.subscription.impl.ui.delegate.EventSubscriptionNotificationVMDelegate_Factory;
import com.meldalor.subscription.impl.ui.delegate.ResultSubscriptionNotificationVMDelegateRx;
import com.meldalor.unauthorizedcontrols.impl.fon.ui.delegate.UnauthorizedControlsVMDelegate;
import com.meldalor.navigation.api.IRouter;
import com.meldalor.event.api.ui.delegate.audiotranslation.IDetachedAudioTranslationViewDelegate;
import com.meldalor.event.impl.ui.view.EventFragment;
import com.meldalor.event.impl.ui.view.EventFragment_MembersInjector;
import com.meldalor.feature.systempush.api.delegate.ISystemPushSettingsDialogViewDelegate;
import com.meldalor.navigation.api.domain.IIntentHandler;
import com.meldalor.subscription.impl.ui.delegate.EventSubscriptionErrorNotificationViewDelegate;
import com.meldalor.subscription.impl.ui.delegate.EventSubscriptionNotificationViewDelegate;
import com.meldalor.tax.impl.fon.bycykzru.ui.delegate.TaxInfoViewDelegate;
import com.meldalor.unauthorizedcontrols.impl.fon.ui.utils.UnauthorizedControlsNeighborsMarginUpdater;
import dagger.MembersInjector;

/**
 * The event screen's part of the graph, written by hand in the style of the generated factories:
 * the favourite tables' store (one for the app) and the bet slip's event delegate ({@link EventBottomSheetBetVMDelegate_Factory}) on the program's
 * bet use case and the bottom sheet's pieces of {@link BetSheetGraph}, one per screen view model
 * (on its scopes), as the top screen's. Made by {@link BettingAppComponent}, which
 * registers the event screen's view model ({@link EventViewModel_Factory}) here.
 */
public final class EventScreenGraph {
  public final Provider<IFavoriteCatalogTableRepository> favoriteCatalogTableRepositoryProvider;

  private final BettingAppComponent component;
  private final ApplicationGraph app;
  private final SplashGraph splash;
  private final SettingsGraph settings;
  private final BetSheetGraph betSheet;

  EventScreenGraph(BettingAppComponent component, ApplicationGraph app, SplashGraph splash,
      SettingsGraph settings, BetSheetGraph betSheet) {
    this.component = component;
    this.app = app;
    this.splash = splash;
    this.settings = settings;
    this.betSheet = betSheet;
    this.favoriteCatalogTableRepositoryProvider = DoubleCheck.provider(() -> new FavoriteCatalogTableRepository(
        component.context(), component.schedulerProvider()));
    // The picture-in-picture translation's view model, on the translation graph's agents and its
    // picture-in-picture mute controller.
    component.viewModelFactory().register(PictureInPictureViewModel.class, () -> {
      EventTranslationGraph translations = app.eventTranslationGraph;
      return PictureInPictureViewModel_Factory.newInstance(new ScopesProvider(), component.schedulerProvider(),
          translations.newVisualTranslationAgent(), translations.pictureInPictureController(),
          translations.translationMuteController().getPipMuteController(), translations.broadcastProvider(),
          app.appFeaturesProvider.get());
    });
    // The event screen's view model, on a page part of its own (agent, statistics, header) and the
    // app's subscriptions, coupon history, favourite tables and bet slip.
    component.viewModelFactory().registerWithSavedState(EventViewModel.class,
        (ViewModelFactory.SavedStateProvider<EventViewModel>) handle -> {
          ScopesProvider scopes = new ScopesProvider();
          UrlFormatter urlFormatter = new UrlFormatter();
          EventPageGraph page = eventPage();
          FavoriteTeamsGraph favoriteTeams = component.favoriteTeamsGraph();
          return EventViewModel_Factory.newInstance(handle, scopes, component.schedulerProvider(),
              page.eventAgent(), eventHeaderUC(page), page.eventStatisticUC(),
              app.subscriptionGraph.eventSubscriptionUCProvider.get(),
              EventCatalogModule_ProvideEventCatalogWidgetCreatorFactory.provideEventCatalogWidgetCreator(
                  new EventCatalogModule(), new LogoMapper(new ImageUrlFormatter(urlFormatter), app.appFeaturesProvider.get())),
              new UnauthorizedControlsVMDelegate(scopes, app.sessionWatcherProvider.get(), app.processGraph.signUp(scopes)),
              app.historyGraph.couponHistoryUCProvider(component, app).get(),
              betDelegate(scopes),
              EventSubscriptionNotificationVMDelegate_Factory.newInstance(
                  app.subscriptionGraph.eventSubscriptionUCProvider.get(), component.schedulerProvider(), scopes),
              new ResultSubscriptionNotificationVMDelegateRx(app.subscriptionGraph.couponSubscriptionUCProvider.get(),
                  component.schedulerProvider(), scopes, app.appFeaturesProvider.get()),
              new EventSubscriptionErrorNotificationVMDelegate(),
              favoriteCatalogTableRepositoryProvider.get(), component.appMetaInfo(),
              settings.systemAppSettingsUCProvider.get(), app.sportGraph.sponsorLogoProvider(),
              CheckedFavoriteTeamFlagsObservableUC_Factory.newInstance(favoriteTeams.favoriteTeamsRepositoryProvider.get()),
              new FavoriteFlagLoaderProvider(favoriteTeams.favoriteTeamsRepositoryProvider.get(), splash.themeManager()),
              new MenuStateVMDelegate(app.sessionWatcherProvider.get(), component.appMetaInfo(), scopes),
              app.analyticsControllerProvider.get(),
              FooterVMDelegate_Factory.newInstance(component.schedulerProvider(), scopes, app.localeManagerProvider.get(),
                  app.appFeaturesProvider.get(), urlFormatter, splash.contentRepository(),
                  new ImageUrlFormatter(urlFormatter)),
              component.gson(), app.appFeaturesProvider.get(), pictureInPicturePermissionVMDelegate(),
              new DateFormatFactory(component.context(), app.clockProvider.get()));
        });
  }

  /** A new bet slip delegate for an event screen view model with the given scopes. */
  public EventBottomSheetBetVMDelegate betDelegate(IScopesProvider scopes) {
    return EventBottomSheetBetVMDelegate_Factory.newInstance(
        app.betUCProvider.get(), app.clockProvider.get(), app.sessionWatcherProvider.get(),
        betSheet.betPreferencesWatcherProvider.get(), betSheet.currencyFormatterProvider.get(),
        new DateFormatFactory(component.context(), app.clockProvider.get()), splash.contentRepository(),
        betSheet.taxInfoStateMapperProvider.get(), app.localeManagerProvider.get(),
        app.appFeaturesProvider.get(), component.appMetaInfo(), app.deviceInfoProvider.get(),
        splash.themeManager(), app.analyticsControllerProvider.get(),
        new SystemPushSettingsDialogVMDelegate(), component.schedulerProvider(), scopes,
        settings.systemAppSettingsUCProvider.get(), app.subscriptionGraph.eventSubscriptionUCProvider.get());
  }

  /**
   * A new event page part for one event screen: its own event agent (lineup, layouts, logos) and
   * statistics, on the application's event, line and translation graphs.
   */
  public EventPageGraph eventPage() {
    return new EventPageGraph(app.eventGraph::eventRepository, app.sportGraph::logoRepository,
        app.topGraph.sportRepositoryProvider, app.topGraph.specialTablesCatalogRepositoryProvider,
        app.topGraph.sportUCTournamentsMapperProvider, app.localeManagerProvider, component::httpClientBuilder,
        component::gsonBuilder, app.loadBalancerHolderProvider, app.sessionNetworkingProxyProvider,
        app.clockProvider, app.appFeaturesProvider, component::schedulerProvider, app.sessionWatcherProvider,
        app.deviceInfoProvider, app.analyticsControllerProvider, splash::contentRepository,
        app.eventTranslationGraph::broadcastProvider, splash::themeManager, component::appMetaInfo);
  }

  /**
   * The event header's use case of an event screen ({@link EventHeaderUC_Factory}) on its page's
   * agent and statistics, the translation graph's agents and controllers, the onboarding and the
   * in-app popups.
   */
  public IEventHeaderUC eventHeaderUC(EventPageGraph page) {
    EventTranslationGraph translations = app.eventTranslationGraph;
    return EventHeaderUC_Factory.newInstance(page.eventAgent(), app.sessionWatcherProvider.get(),
        translations.newVisualTranslationAgent(), translations.eventViewTranslation(),
        translations.broadcastProvider(), app.appFeaturesProvider.get(),
        new LogoMapper(new ImageUrlFormatter(new UrlFormatter()), app.appFeaturesProvider.get()),
        component.schedulerProvider(), translations.pictureInPictureController(),
        translations.translationMuteController().getEventViewMuteController(), splash.onboardingController(),
        app.inAppMessagingGraph.inAppMessagingPopupsUCProvider.get(),
        new DateFormatFactory(component.context(), app.clockProvider.get()), page.eventStatisticsUC(),
        app.betUCProvider.get());
  }

  /** The picture-in-picture permission request of an event screen view model (one per view model). */
  public IPictureInPicturePermissionVMDelegate pictureInPicturePermissionVMDelegate() {
    return new PictureInPicturePermissionVMDelegate();
  }

  /** The picture-in-picture permission dialog of an event screen, on its activity's router. */
  public IPictureInPicturePermissionViewDelegate pictureInPicturePermissionViewDelegate(IRouter router) {
    return new PictureInPicturePermissionViewDelegate(router);
  }

  /**
   * Registers the event screen's injector ({@link EventFragment_MembersInjector}) as the top
   * screen's ({@link TopFragmentGraph#register}): the fragment base's members from its fragment
   * graph, the clock, the followed-event notices on the fragment's router, the in-app popups, a
   * restriction widget agent on the fragment's own scopes, the tax explanation, the sign-in bar's
   * neighbours' margins, the session, the activity's intent handler, the host's small player and
   * push dialog, and the picture-in-picture permission dialog.
   */
  public void registerEventFragment(final DrawerGraph.RestrictionNavigationFactory restrictionNavigationFactory,
      final TopFragmentGraph.HostDelegateFactory<IDetachedAudioTranslationViewDelegate> detachedAudioTranslationFactory,
      final TopFragmentGraph.HostDelegateFactory<ISystemPushSettingsDialogViewDelegate> systemPushSettingsDialogFactory) {
    FragmentGraph.registerInjector(EventFragment.class, graph -> (MembersInjector<EventFragment>) instance -> {
      IIntentHandler intentHandler = component.navigatorHostGraph().intentHandler(graph.activityGraph());
      EventFragment_MembersInjector.create(graph.fragmentScopesProvider(), graph.routerProvider(),
          splash::themeManager, component::appMetaInfo, component::schedulerProvider, app.clockProvider,
          () -> new EventSubscriptionNotificationViewDelegate(graph.routerProvider().get()),
          () -> new EventSubscriptionErrorNotificationViewDelegate(graph.routerProvider().get()),
          app.inAppMessagingGraph.inAppMessagingPopupsUCProvider,
          () -> app.restrictionsGraph.restrictionWidgetAgent(graph.fragmentScopesProvider().get(),
              restrictionNavigationFactory.create(graph)),
          () -> new TaxInfoViewDelegate(component.appMetaInfo()),
          () -> new UnauthorizedControlsNeighborsMarginUpdater(instance, instance),
          app.sessionWatcherProvider, () -> intentHandler,
          () -> detachedAudioTranslationFactory.create(graph.routerProvider().get(), intentHandler),
          () -> systemPushSettingsDialogFactory.create(graph.routerProvider().get(), intentHandler),
          () -> pictureInPicturePermissionViewDelegate(graph.routerProvider().get())).injectMembers(instance);
    });
  }
}
