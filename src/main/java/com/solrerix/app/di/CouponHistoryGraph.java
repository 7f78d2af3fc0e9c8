/*
 * Registers, when constructed, the coupon history view model's saved-state factory, members
 * injectors for the single and the full coupon history fragments, and a wrapper around My bets'
 * page factory that answers the history page type itself. No state is kept on the instance;
 * everything happens in the constructor. myBets.pageFactory is read once, at construction, and the
 * wrapper delegates to that earlier value. The view model and injector lambdas only run later,
 * when the view model factory or a fragment graph asks for them.
 */
package com.solrerix.app.di;

import com.meldalor.core.commons.async.ScopesProvider;
import com.meldalor.event.impl.domain.usecase.SendEventViewOpenUC;
import com.meldalor.feature.favoriteteam.impl.fon.ui.data.FavoriteFlagLoaderProvider;
import com.meldalor.feature.mybets.impl.ui.view.MyBetsPageFactory;
import com.meldalor.feature.systempush.impl.delegate.SystemPushSettingsDialogVMDelegate;
import com.meldalor.footer.impl.fon.ui.FooterVMDelegate_Factory;
import com.meldalor.history.api.ui.data.FullCouponHistoryPayload;
import com.meldalor.history.impl.ui.viewmodel.CouponHistoryViewModel;
import com.meldalor.history.impl.ui.viewmodel.CouponHistoryViewModel_Factory;
import com.meldalor.subscription.impl.ui.delegate.ResultSubscriptionNotificationVMDelegateRx;
import com.solrerix.ui.core.common.formatter.ImageUrlFormatter;
import com.solrerix.ui.core.common.formatter.UrlFormatter;
import com.meldalor.history.impl.ui.view.BaseCouponHistoryFragment;
import com.meldalor.history.impl.ui.view.BaseCouponHistoryFragment_MembersInjector;
import com.meldalor.history.impl.ui.view.FullCouponHistoryFragment;
import com.meldalor.history.impl.ui.view.SingleCouponHistoryFragment;
import com.meldalor.history.impl.ui.view.SingleCouponHistoryFragment_MembersInjector;
import com.meldalor.history.impl.ui.viewmodel.IFullCouponHistoryViewModel;
import com.meldalor.mybets.api.ui.data.MyBetsPageType;
import com.meldalor.navigation.api.domain.IIntentHandler;
import com.meldalor.restrictions.api.fon.ui.agent.IRestrictionWidgetAgent;
import com.meldalor.subscription.impl.ui.delegate.EventSubscriptionNotificationViewDelegate;
import dagger.MembersInjector;
import java.util.function.Function;
import javax.inject.Provider;

/**
 * The coupon history screen's view model, written by hand in the style of the generated factories
 * ({@link CouponHistoryViewModel_Factory}): over {@link HistoryGraph}'s coupon history use case and
 * coupons, the balance, the coupon subscriptions and the delegates each screen view model gets its
 * own of; the single coupon's history screen injected over it, and the whole coupon history, the
 * history page of My bets ({@link MyBetsGraph#pageFactory}). Made by {@link BettingAppComponent}.
 */
final class CouponHistoryGraph {

  /**
   * restrictionAgents turns a fragment's graph into its restriction widget agent; it is applied
   * only when an injector asks, so each agent is bound to the graph of the fragment being
   * injected.
   */
  CouponHistoryGraph(final BettingAppComponent component, final ApplicationGraph app, final SplashGraph splash,
      final FavoriteTeamsGraph favoriteTeams, final BetSheetGraph betSheet, final MyBetsGraph myBets,
      final Function<FragmentGraph, IRestrictionWidgetAgent> restrictionAgents) {
    // Runs once per view model creation with that screen's saved-state handle, so the scopes,
    // formatters and delegates built below belong to one view model and are never shared with
    // another.
    component.viewModelFactory().registerWithSavedState(CouponHistoryViewModel.class,
        (ViewModelFactory.SavedStateProvider<CouponHistoryViewModel>) handle -> {
          // This one ScopesProvider goes to the view model, the result subscription delegate and
          // the footer delegate, so all three run under the same scopes.
          ScopesProvider scopes = new ScopesProvider();
          // The same UrlFormatter feeds both the footer delegate and the ImageUrlFormatter wrapped
          // around it.
          UrlFormatter urlFormatter = new UrlFormatter();
          // Arguments follow the committed factory's parameter order. The coupon history use case
          // provider is asked of the history graph afresh on every creation.
          return CouponHistoryViewModel_Factory.newInstance(handle, scopes, component.schedulerProvider(),
              app.profileGraph.profileWatcherProvider.get(), betSheet.currencyFormatterProvider.get(),
              component.appMetaInfo(), app.appFeaturesProvider.get(), app.historyGraph.historyRepositoryProvider.get(),
              new SystemPushSettingsDialogVMDelegate(), component.settingsGraph.systemAppSettingsUCProvider.get(),
              app.historyGraph.couponHistoryUCProvider(component, app).get(),
              new SendEventViewOpenUC(app.analyticsControllerProvider.get()),
              new ResultSubscriptionNotificationVMDelegateRx(app.subscriptionGraph.couponSubscriptionUCProvider.get(),
                  component.schedulerProvider(), scopes, app.appFeaturesProvider.get()),
              app.sportGraph.sponsorLogoProvider(),
              new FavoriteFlagLoaderProvider(favoriteTeams.favoriteTeamsRepositoryProvider.get(), splash.themeManager()),
              splash.onboardingController(),
              FooterVMDelegate_Factory.newInstance(component.schedulerProvider(), scopes, app.localeManagerProvider.get(),
                  app.appFeaturesProvider.get(), urlFormatter, splash.contentRepository(),
                  new ImageUrlFormatter(urlFormatter)));
        });

    // The single coupon's history screen, injected through its committed members injector.
    FragmentGraph.registerInjector(SingleCouponHistoryFragment.class, graph -> {
      // Resolved lazily from the fragment's activity graph on each get(); the push settings dialog
      // delegate below calls get() on the same provider when that delegate is made.
      final Provider<IIntentHandler> intentHandlerProvider =
          () -> component.navigatorHostGraph().intentHandler(graph.activityGraph());
      // Built once per fragment graph; the subscription view delegate, restriction agent and
      // dialog delegate lambdas defer creation until injection and bind to this graph's router.
      return SingleCouponHistoryFragment_MembersInjector.create(
          graph.fragmentScopesProvider(), graph.routerProvider(), splash::themeManager, component::appMetaInfo,
          () -> new EventSubscriptionNotificationViewDelegate(graph.routerProvider().get()), app.clockProvider,
          app.sessionWatcherProvider::get, () -> restrictionAgents.apply(graph), intentHandlerProvider,
          () -> component.identStatusGraph().systemPushSettingsDialogViewDelegate(graph.routerProvider().get(),
              intentHandlerProvider.get()),
          app.appFeaturesProvider);
    });

    // The whole coupon history, injected through its base's committed members injector.
    FragmentGraph.registerInjector(FullCouponHistoryFragment.class, graph -> {
      final Provider<IIntentHandler> intentHandlerProvider =
          () -> component.navigatorHostGraph().intentHandler(graph.activityGraph());
      // Only the base class's members are set for the full history, typed over its view model
      // interface; unlike the single coupon's injector, no app features provider is passed.
      final MembersInjector<BaseCouponHistoryFragment<IFullCouponHistoryViewModel>> base =
          BaseCouponHistoryFragment_MembersInjector.create(
              graph.fragmentScopesProvider(), graph.routerProvider(), splash::themeManager, component::appMetaInfo,
              () -> new EventSubscriptionNotificationViewDelegate(graph.routerProvider().get()), app.clockProvider,
              app.sessionWatcherProvider::get, () -> restrictionAgents.apply(graph), intentHandlerProvider,
              () -> component.identStatusGraph().systemPushSettingsDialogViewDelegate(graph.routerProvider().get(),
                  intentHandlerProvider.get()));
      // injectMembers takes the full fragment as its base type, so only the base's fields get set.
      return base::injectMembers;
    });

    // The factory in place before this graph; it must be non-null, because every page type other
    // than History is handed to it.
    final MyBetsPageFactory otherPages = myBets.pageFactory;
    // History gets a new full history fragment with an empty payload on each call; for example,
    // any other type such as a non-history page goes to otherPages.create unchanged.
    myBets.pageFactory = pageType -> pageType == MyBetsPageType.History
        ? FullCouponHistoryFragment.Companion.instantiate(new FullCouponHistoryPayload())
        : otherPages.create(pageType);
  }
}
