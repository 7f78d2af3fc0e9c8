/*
 * Wires the My bets favourites page into the app. The constructor registers a builder for the
 * page's view model with the shared view model factory and a members injector for its fragment
 * with FragmentGraph. It also wraps My bets' page factory so that the favourites type yields this
 * fragment. All three are callbacks that run later, each building fresh objects per view model or
 * fragment from the application, splash, settings and bet sheet graphs. betDelegate is called from
 * the view model builder to give each view model its own bet slip delegate.
 */
package com.solrerix.app.di;

import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.commons.async.ScopesProvider;
import com.meldalor.core.commons.data.dateformat.DateFormatFactory;
import com.meldalor.core.sportbook.commons.logo.LogoMapper;
import com.meldalor.core.sportbook.commons.ui.delegate.ScoreChangeStateDelegate;
import com.meldalor.event.api.ui.delegate.audiotranslation.IDetachedAudioTranslationViewDelegate;
import com.meldalor.event.impl.domain.usecase.SendEventViewOpenUC;
import com.meldalor.feature.favoriteteam.impl.fon.ui.data.FavoriteFlagLoaderProvider;
import com.meldalor.feature.mybets.impl.ui.view.MyBetsPageFactory;
import com.meldalor.feature.systempush.api.delegate.ISystemPushSettingsDialogViewDelegate;
import com.meldalor.feature.systempush.impl.delegate.SystemPushSettingsDialogVMDelegate;
import com.meldalor.footer.impl.fon.ui.FooterVMDelegate_Factory;
import com.meldalor.subscription.impl.ui.delegate.EventSubscriptionBottomSheetBetVMDelegate;
import com.meldalor.subscription.impl.ui.delegate.EventSubscriptionBottomSheetBetVMDelegate_Factory;
import com.meldalor.subscription.impl.ui.delegate.EventSubscriptionErrorNotificationVMDelegate;
import com.meldalor.mybets.api.ui.data.MyBetsPageType;
import com.meldalor.navigation.api.domain.IIntentHandler;
import com.meldalor.subscription.impl.ui.delegate.EventSubscriptionErrorNotificationViewDelegate;
import com.meldalor.subscription.impl.ui.delegate.EventSubscriptionNotificationVMDelegate_Factory;
import com.meldalor.subscription.impl.ui.delegate.EventSubscriptionNotificationViewDelegate;
import com.meldalor.subscription.impl.ui.view.EventSubscriptionFragment;
import com.meldalor.subscription.impl.ui.view.EventSubscriptionFragment_MembersInjector;
import com.meldalor.subscription.impl.ui.viewmodel.EventSubscriptionViewModel;
import com.meldalor.subscription.impl.ui.viewmodel.EventSubscriptionViewModel_Factory;
import com.meldalor.tax.impl.fon.bycykzru.ui.delegate.TaxInfoViewDelegate;
import com.meldalor.unauthorizedcontrols.impl.fon.ui.delegate.UnauthorizedControlsVMDelegate;
import com.meldalor.unauthorizedcontrols.impl.fon.ui.utils.UnauthorizedControlsNeighborsMarginUpdater;
import com.solrerix.ui.core.common.formatter.ImageUrlFormatter;
import com.solrerix.ui.core.common.formatter.UrlFormatter;

import dagger.MembersInjector;

/**
 * My bets' favourites page, written by hand in the style of the generated factories: its view
 * model ({@link EventSubscriptionViewModel_Factory}) over the app's event subscriptions, the
 * line's events, logos and flags, the coupon history, and a bet slip delegate of its own
 * ({@link EventSubscriptionBottomSheetBetVMDelegate_Factory}); its fragment injected through its
 * committed members injector (as the event screen's, {@link EventScreenGraph#registerEventFragment})
 * and made the favourites page of My bets ({@link MyBetsGraph#pageFactory}). Made by
 * {@link BettingAppComponent}.
 */
public final class EventSubscriptionGraph {
  /**
   * Kept as fields because betDelegate needs them after construction; favoriteTeams, myBets and
   * the three host factories are used only inside the constructor and its lambdas, which capture
   * them directly.
   */
  private final BettingAppComponent component;
  private final ApplicationGraph app;
  private final SplashGraph splash;
  private final SettingsGraph settings;
  private final BetSheetGraph betSheet;

  EventSubscriptionGraph(BettingAppComponent component, ApplicationGraph app, SplashGraph splash,
      SettingsGraph settings, BetSheetGraph betSheet, FavoriteTeamsGraph favoriteTeams, MyBetsGraph myBets,
      final DrawerGraph.RestrictionNavigationFactory restrictionNavigationFactory,
      final TopFragmentGraph.HostDelegateFactory<IDetachedAudioTranslationViewDelegate> detachedAudioTranslationFactory,
      final TopFragmentGraph.HostDelegateFactory<ISystemPushSettingsDialogViewDelegate> systemPushSettingsDialogFactory) {
    this.component = component;
    this.app = app;
    this.splash = splash;
    this.settings = settings;
    this.betSheet = betSheet;
    // The lambda runs each time the factory is asked for an EventSubscriptionViewModel, so every
    // view model gets new delegates, scopes and formatters, while repositories and use cases come
    // from the graphs' providers.
    component.viewModelFactory().register(EventSubscriptionViewModel.class, () -> {
      // One ScopesProvider is shared by the view model and the delegates built for it here
      // (unauthorized controls, sign-up, bet slip, subscription notices and footer), so they all
      // run on the same scopes.
      ScopesProvider scopes = new ScopesProvider();
      // One UrlFormatter feeds the logo mapper's image formatter, the footer and the footer's
      // image formatter.
      UrlFormatter urlFormatter = new UrlFormatter();
      // Arguments are positional and must keep the order of newInstance's parameters;
      // couponHistoryUCProvider is called with the component and app graphs and then asked for its
      // instance.
      return EventSubscriptionViewModel_Factory.newInstance(component.schedulerProvider(), scopes,
          new UnauthorizedControlsVMDelegate(scopes, app.sessionWatcherProvider.get(), app.processGraph.signUp(scopes)),
          app.topGraph.lineEventRepositoryProvider.get(),
          app.subscriptionGraph.eventSubscriptionUCProvider.get(),
          app.topGraph.flagsRepositoryProvider.get(),
          new LogoMapper(new ImageUrlFormatter(urlFormatter), app.appFeaturesProvider.get()),
          app.sportGraph.logoRepository(),
          app.historyGraph.couponHistoryUCProvider(component, app).get(),
          betDelegate(scopes),
          EventSubscriptionNotificationVMDelegate_Factory.newInstance(
              app.subscriptionGraph.eventSubscriptionUCProvider.get(), component.schedulerProvider(), scopes),
          new EventSubscriptionErrorNotificationVMDelegate(),
          new DateFormatFactory(component.context(), app.clockProvider.get()),
          app.appFeaturesProvider.get(), component.appMetaInfo(),
          settings.systemAppSettingsUCProvider.get(), app.sportGraph.sponsorLogoProvider(),
          new FavoriteFlagLoaderProvider(favoriteTeams.favoriteTeamsRepositoryProvider.get(), splash.themeManager()),
          app.deviceInfoProvider.get(), new ScoreChangeStateDelegate(), app.analyticsControllerProvider.get(),
          FooterVMDelegate_Factory.newInstance(component.schedulerProvider(), scopes, app.localeManagerProvider.get(),
              app.appFeaturesProvider.get(), urlFormatter, splash.contentRepository(),
              new ImageUrlFormatter(urlFormatter)),
          new SendEventViewOpenUC(app.analyticsControllerProvider.get()));
    });

    // The injector is looked up by fragment class and built for each fragment instance from that
    // fragment's own graph, so the router and scopes belong to that fragment.
    FragmentGraph.registerInjector(EventSubscriptionFragment.class, graph -> (MembersInjector<EventSubscriptionFragment>) instance -> {
      // Resolved once per injection from the activity's graph and shared by the intent handler
      // provider and both host delegate factories.
      IIntentHandler intentHandler = component.navigatorHostGraph().intentHandler(graph.activityGraph());
      // The view delegates are wrapped in lambdas, so each is built only when the generated
      // injector asks for it, on the fragment's router at that moment. injectMembers runs straight
      // after create and fills the fragment's fields. The margin updater gets the fragment itself
      // for both arguments.
      EventSubscriptionFragment_MembersInjector.create(graph.fragmentScopesProvider(), graph.routerProvider(),
          splash::themeManager, component::appMetaInfo, app.clockProvider, () -> intentHandler,
          () -> new EventSubscriptionNotificationViewDelegate(graph.routerProvider().get()),
          () -> new EventSubscriptionErrorNotificationViewDelegate(graph.routerProvider().get()),
          app.inAppMessagingGraph.inAppMessagingPopupsUCProvider,
          () -> app.restrictionsGraph.restrictionWidgetAgent(graph.fragmentScopesProvider().get(),
              restrictionNavigationFactory.create(graph)),
          () -> new TaxInfoViewDelegate(component.appMetaInfo()),
          () -> new UnauthorizedControlsNeighborsMarginUpdater(instance, instance),
          () -> detachedAudioTranslationFactory.create(graph.routerProvider().get(), intentHandler),
          () -> systemPushSettingsDialogFactory.create(graph.routerProvider().get(), intentHandler)).injectMembers(instance);
    });

    // The previous factory is captured before the field is replaced, because reading
    // myBets.pageFactory inside the new lambda would call the lambda itself for non-favourites
    // pages. If pageFactory is null at this point, any non-favourites page fails on a null call.
    final MyBetsPageFactory otherPages = myBets.pageFactory;
    // For example, MyBetsPageType.Favorites yields a new EventSubscriptionFragment from its
    // companion, while any other type goes unchanged to the captured factory.
    myBets.pageFactory = pageType -> pageType == MyBetsPageType.Favorites
        ? EventSubscriptionFragment.Companion.instantiate()
        : otherPages.create(pageType);
  }

  /** A new bet slip delegate for a favourites page view model with the given scopes. */
  public EventSubscriptionBottomSheetBetVMDelegate betDelegate(IScopesProvider scopes) {
    // Builds a new delegate on every call, sharing the caller's scopes. Use cases, watchers and
    // formatters come from the graphs' providers, while the DateFormatFactory and the push
    // settings dialog delegate are created anew each time.
    return EventSubscriptionBottomSheetBetVMDelegate_Factory.newInstance(
        app.betUCProvider.get(), app.clockProvider.get(), app.sessionWatcherProvider.get(),
        betSheet.betPreferencesWatcherProvider.get(), betSheet.currencyFormatterProvider.get(),
        new DateFormatFactory(component.context(), app.clockProvider.get()), splash.contentRepository(),
        betSheet.taxInfoStateMapperProvider.get(), app.localeManagerProvider.get(),
        app.appFeaturesProvider.get(), component.appMetaInfo(), app.deviceInfoProvider.get(),
        splash.themeManager(), settings.systemAppSettingsUCProvider.get(),
        new SystemPushSettingsDialogVMDelegate(), component.schedulerProvider(), scopes,
        app.subscriptionGraph.eventSubscriptionUCProvider.get());
  }
}
