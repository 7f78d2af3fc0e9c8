/*
 * Registers how the bets history screen and its bet type filter screen get built: two saved-state
 * view model factories on the component's view model factory, and two fragment injectors with
 * FragmentGraph. The constructor only registers lambdas. Dependencies are read from the
 * application, splash, favourite teams and bet sheet graphs when a screen later asks for its view
 * model or injection, apart from the agent provider built up front. The history view model and the
 * filter view model each take a separate history mapper. The history fragment and the withdrawal
 * tabs share one paging updater.
 */
package com.solrerix.app.di;

import com.meldalor.core.commons.async.ScopesProvider;
import com.meldalor.core.commons.data.dateformat.DateFormatFactory;
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment_MembersInjector;
import com.meldalor.event.impl.domain.usecase.SendEventViewOpenUC;
import com.meldalor.feature.favoriteteam.impl.fon.ui.data.FavoriteFlagLoaderProvider;
import com.meldalor.feature.systempush.impl.delegate.SystemPushSettingsDialogVMDelegate;
import com.meldalor.footer.impl.fon.ui.FooterVMDelegate_Factory;
import com.meldalor.navigation.api.domain.IIntentHandler;
import com.meldalor.operations.api.domain.agent.IBysonAgent;
import com.meldalor.subscription.impl.ui.delegate.ResultSubscriptionNotificationVMDelegateRx;
import com.solrerix.bets.impl.ui.mapper.BetDetailsToVOMapper;
import com.solrerix.bets.impl.ui.mapper.BetHistoryOldToVOMapper;
import com.solrerix.bets.impl.ui.mapper.BetHistoryToVOMapper;
import com.solrerix.bets.impl.ui.view.BettingHistoryFilterFragment;
import com.solrerix.bets.impl.ui.view.BettingHistoryFragment;
import com.solrerix.bets.impl.ui.view.BettingHistoryFragment_MembersInjector;
import com.solrerix.bets.impl.ui.viewmodel.BettingHistoryFilterViewModel;
import com.solrerix.bets.impl.ui.viewmodel.BettingHistoryFilterViewModel_Factory;
import com.solrerix.bets.impl.ui.viewmodel.BettingHistoryViewModel;
import com.solrerix.bets.impl.ui.viewmodel.BettingHistoryViewModel_Factory;
import com.solrerix.betsoperationswithdrawal.api.ui.utils.IManualPagingUpdater;
import com.solrerix.betsoperationswithdrawal.impl.ui.utils.ManualPagingUpdater;
import com.solrerix.ui.core.common.formatter.ImageUrlFormatter;
import com.solrerix.ui.core.common.formatter.UrlFormatter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * The bets history screen, written by hand in the style of the generated factories: its view
 * model ({@link BettingHistoryViewModel_Factory}) over the bets history use cases of
 * {@link HistoryGraph}, the coupon and event subscriptions, the old-site link and the delegates
 * each screen view model gets its own of; its fragment injected through its committed members
 * injector (no pager to hold still outside the bets-operations tabs); and its bet type filter
 * screen's view model and fragment. Made by {@link BettingAppComponent}.
 */
public final class BetsHistoryGraph {
  /** The bets history page's say on swiping, read by the bets, operations and withdrawals tabs. */
  public final IManualPagingUpdater manualPagingUpdater = new ManualPagingUpdater();

  /**
   * All registrations happen as side effects of construction, so the component must build this
   * graph before those screens open; it does so just before the withdrawal tabs' graph, which
   * takes this graph's paging updater.
   */
  BetsHistoryGraph(final BettingAppComponent component, final ApplicationGraph app, final SplashGraph splash,
      final FavoriteTeamsGraph favoriteTeams, final BetSheetGraph betSheet) {
    // Built once per graph, when the constructor runs; each history view model takes its agent
    // through this provider's get().
    final Provider<IBysonAgent> bysonAgentProvider = app.historyGraph.bysonAgentProvider(
        app.profileGraph.profileWatcherProvider, splash::contentRepository, app.runtimeDataProvider);
    // A plain lambda, not a scoped provider, so every get() builds a fresh mapper; the history
    // view model and the filter view model therefore never share one.
    final Provider<BetHistoryToVOMapper> betHistoryToVOMapperProvider = () -> {
      // One date format factory per mapper, shared by the old-format mapper and the mapper
      // wrapping it, so both format dates the same way.
      DateFormatFactory dateFormatFactory = new DateFormatFactory(component.context(), app.clockProvider.get());
      return new BetHistoryToVOMapper(
          new BetHistoryOldToVOMapper(betSheet.currencyFormatterProvider.get(), dateFormatFactory,
              app.appFeaturesProvider.get()),
          betSheet.currencyFormatterProvider.get(), dateFormatFactory, component.appMetaInfo(),
          app.appFeaturesProvider.get());
    };

    // The cast gives the lambda its target type; the lambda runs once per view model creation with
    // that view model's saved state handle.
    component.viewModelFactory().registerWithSavedState(BettingHistoryViewModel.class,
        (ViewModelFactory.SavedStateProvider<BettingHistoryViewModel>) handle -> {
          // One scopes instance shared by the view model, its footer delegate and its subscription
          // notification delegate, so all three live in the same scopes.
          ScopesProvider scopes = new ScopesProvider();
          // Shared by the footer delegate and the image URL formatter wrapped around it.
          UrlFormatter urlFormatter = new UrlFormatter();
          // Arguments go in the factory's positional order. The details mapper near the end builds
          // its own date format factory, separate from the history mapper's.
          return BettingHistoryViewModel_Factory.newInstance(handle, scopes, component.schedulerProvider(),
              app.profileGraph.profileWatcherProvider.get(),
              new SystemPushSettingsDialogVMDelegate(),
              app.sportGraph.sponsorLogoProvider(),
              new FavoriteFlagLoaderProvider(favoriteTeams.favoriteTeamsRepositoryProvider.get(), splash.themeManager()),
              splash.contentRepository(),
              app.eventGraph.eventRepository(),
              app.sessionWatcherProvider.get(),
              bysonAgentProvider.get(),
              component.appMetaInfo(),
              app.appFeaturesProvider.get(),
              app.localeManagerProvider.get(),
              app.runtimeDataProvider.get(),
              FooterVMDelegate_Factory.newInstance(component.schedulerProvider(), scopes, app.localeManagerProvider.get(),
                  app.appFeaturesProvider.get(), urlFormatter, splash.contentRepository(),
                  new ImageUrlFormatter(urlFormatter)),
              new ResultSubscriptionNotificationVMDelegateRx(app.subscriptionGraph.couponSubscriptionUCProvider.get(),
                  component.schedulerProvider(), scopes, app.appFeaturesProvider.get()),
              app.historyGraph.getBetDetailsInfoUCProvider.get(),
              app.historyGraph.loadFirstBettingHistoryPageUCProvider.get(),
              app.historyGraph.loadNextBettingHistoryPageUCProvider.get(),
              app.historyGraph.updateBettingHistoryUCProvider.get(),
              app.historyGraph.getBetTypesUCProvider.get(),
              new SendEventViewOpenUC(app.analyticsControllerProvider.get()),
              betHistoryToVOMapperProvider.get(),
              new BetDetailsToVOMapper(betSheet.currencyFormatterProvider.get(),
                  new DateFormatFactory(component.context(), app.clockProvider.get()), app.appFeaturesProvider.get()),
              splash.onboardingController(),
              app.subscriptionGraph.couponSubscriptionUCProvider.get(),
              component.settingsGraph.systemAppSettingsUCProvider.get(),
              app.subscriptionGraph.eventSubscriptionUCProvider.get());
        });

    // Runs once per fragment graph, so the router, scopes and activity-bound intent handler come
    // from the fragment being injected.
    FragmentGraph.registerInjector(BettingHistoryFragment.class, graph -> {
      // Resolved on each get() against the fragment's own activity graph; both the fragment and
      // the push settings dialog delegate use it.
      final Provider<IIntentHandler> intentHandlerProvider =
          () -> component.navigatorHostGraph().intentHandler(graph.activityGraph());
      // The paging updater lambda always yields this graph's single instance, the same one the
      // withdrawal tabs receive.
      return BettingHistoryFragment_MembersInjector.create(
          graph.fragmentScopesProvider(), graph.routerProvider(), splash::themeManager, component::appMetaInfo,
          intentHandlerProvider, app.clockProvider,
          () -> component.identStatusGraph().systemPushSettingsDialogViewDelegate(graph.routerProvider().get(),
              intentHandlerProvider.get()),
          () -> manualPagingUpdater, app.appFeaturesProvider);
    });

    // Takes a fresh scopes instance and its own history mapper, with nothing shared with the
    // history view model.
    component.viewModelFactory().registerWithSavedState(BettingHistoryFilterViewModel.class,
        (ViewModelFactory.SavedStateProvider<BettingHistoryFilterViewModel>) handle ->
            BettingHistoryFilterViewModel_Factory.newInstance(handle, new ScopesProvider(), component.schedulerProvider(),
                app.historyGraph.getBetTypesUCProvider.get(), betHistoryToVOMapperProvider.get()));

    // Only the base fragment members are injected; every value is read from its provider at
    // injection time, not at registration.
    FragmentGraph.registerInjector(BettingHistoryFilterFragment.class,
        graph -> (MembersInjector<BettingHistoryFilterFragment>) instance -> {
          BaseFragment_MembersInjector.injectRxScopeProvider(instance, graph.fragmentScopesProvider().get());
          BaseFragment_MembersInjector.injectRouter(instance, graph.routerProvider().get());
          BaseFragment_MembersInjector.injectThemeManager(instance, splash.themeManager());
          BaseFragment_MembersInjector.injectAppMetaInfo(instance, component.appMetaInfo());
        });
  }
}
