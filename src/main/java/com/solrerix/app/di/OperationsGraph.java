/*
 * Registers two builders for the account operations screen and creates nothing itself: a
 * saved-state view model builder with the component's view model factory, and a members injector
 * for OperationsFragment with FragmentGraph. The sibling graphs passed in are read only inside
 * those lambdas, so each view model or fragment takes whatever they hold when it is built. Each
 * handle gets new delegates, formatters and scopes, while use cases and repositories come from the
 * other graphs' providers. The fragment side hands its injector providers, so the router, the
 * intent handler and the delegates resolve only when the injector calls them.
 */
package com.solrerix.app.di;

import com.meldalor.core.commons.async.ScopesProvider;
import com.meldalor.core.commons.data.dateformat.DateFormatFactory;
import com.meldalor.core.sportbook.commons.logo.LogoMapper;
import com.meldalor.event.impl.domain.usecase.SendEventViewOpenUC;
import com.meldalor.feature.favoriteteam.impl.fon.ui.data.FavoriteFlagLoaderProvider;
import com.meldalor.feature.systempush.impl.delegate.SystemPushSettingsDialogVMDelegate;
import com.meldalor.footer.impl.fon.ui.FooterVMDelegate_Factory;
import com.meldalor.navigation.api.domain.IIntentHandler;
import com.meldalor.operations.impl.ui.view.OperationsFragment;
import com.meldalor.operations.impl.ui.view.OperationsFragment_MembersInjector;
import com.meldalor.operations.impl.ui.viewmodel.OperationsViewModel;
import com.meldalor.operations.impl.ui.viewmodel.OperationsViewModel_Factory;
import com.meldalor.subscription.impl.ui.delegate.EventSubscriptionNotificationViewDelegate;
import com.meldalor.subscription.impl.ui.delegate.ResultSubscriptionNotificationVMDelegateRx;
import com.solrerix.ui.core.common.formatter.ImageUrlFormatter;
import com.solrerix.ui.core.common.formatter.UrlFormatter;


import javax.inject.Provider;

/**
 * The account operations screen, written by hand in the style of the generated factories: its
 * view model ({@link OperationsViewModel_Factory}) over {@link HistoryGraph}'s operations use case,
 * the old-site link, the coupon and event subscriptions and the delegates each screen view model
 * gets its own of; its fragment injected through its committed members injector. Made by
 * {@link BettingAppComponent}.
 */
public final class OperationsGraph {

  OperationsGraph(final BettingAppComponent component, final ApplicationGraph app, final SplashGraph splash,
      final FavoriteTeamsGraph favoriteTeams, final BetSheetGraph betSheet) {
    component.viewModelFactory().registerWithSavedState(OperationsViewModel.class,
        (ViewModelFactory.SavedStateProvider<OperationsViewModel>) handle -> {
          // One ScopesProvider per view model, passed to the view model, its footer delegate and
          // its result subscription delegate, so all three run on the same scopes.
          ScopesProvider scopes = new ScopesProvider();
          // One UrlFormatter per view model, wrapped by both the logo mapper's and the footer's
          // ImageUrlFormatter and also given to the footer directly.
          UrlFormatter urlFormatter = new UrlFormatter();
          // Arguments go by position in the order newInstance declares them, so two of the same
          // type could be swapped without a compile error. bysonAgentProvider is handed providers
          // rather than values, and its result is resolved at once with get().
          return OperationsViewModel_Factory.newInstance(handle, scopes, component.schedulerProvider(),
              new SystemPushSettingsDialogVMDelegate(),
              app.historyGraph.operationsUCProvider.get(),
              app.profileGraph.profileWatcherProvider.get(),
              app.sportGraph.sponsorLogoProvider(),
              new FavoriteFlagLoaderProvider(favoriteTeams.favoriteTeamsRepositoryProvider.get(), splash.themeManager()),
              betSheet.currencyFormatterProvider.get(),
              new DateFormatFactory(component.context(), app.clockProvider.get()),
              splash.contentRepository(),
              app.eventGraph.eventRepository(),
              app.sessionWatcherProvider.get(),
              app.historyGraph.bysonAgentProvider(app.profileGraph.profileWatcherProvider, splash::contentRepository,
                  app.runtimeDataProvider).get(),
              component.appMetaInfo(),
              app.appFeaturesProvider.get(),
              new LogoMapper(new ImageUrlFormatter(urlFormatter), app.appFeaturesProvider.get()),
              app.localeManagerProvider.get(),
              app.runtimeDataProvider.get(),
              app.subscriptionGraph.couponSubscriptionUCProvider.get(),
              component.settingsGraph.systemAppSettingsUCProvider.get(),
              app.subscriptionGraph.eventSubscriptionUCProvider.get(),
              new SendEventViewOpenUC(app.analyticsControllerProvider.get()),
              FooterVMDelegate_Factory.newInstance(component.schedulerProvider(), scopes, app.localeManagerProvider.get(),
                  app.appFeaturesProvider.get(), urlFormatter, splash.contentRepository(),
                  new ImageUrlFormatter(urlFormatter)),
              new ResultSubscriptionNotificationVMDelegateRx(app.subscriptionGraph.couponSubscriptionUCProvider.get(),
                  component.schedulerProvider(), scopes, app.appFeaturesProvider.get()));
        });
  
    // Runs once per fragment graph and returns the injector for that fragment; the intent handler
    // provider is made here so the fragment and its push-settings dialog delegate both resolve
    // handlers from this graph's activity graph.
    FragmentGraph.registerInjector(OperationsFragment.class, graph -> {
      final Provider<IIntentHandler> intentHandlerProvider =
          () -> component.navigatorHostGraph().intentHandler(graph.activityGraph());
      // The last two arguments build a new delegate on every get(), each bound to the router the
      // fragment graph gives at that moment.
      return OperationsFragment_MembersInjector.create(
          graph.fragmentScopesProvider(), graph.routerProvider(), splash::themeManager, component::appMetaInfo,
          intentHandlerProvider, app.clockProvider,
          () -> new EventSubscriptionNotificationViewDelegate(graph.routerProvider().get()),
          () -> component.identStatusGraph().systemPushSettingsDialogViewDelegate(graph.routerProvider().get(),
              intentHandlerProvider.get()));
    });
  }
}
