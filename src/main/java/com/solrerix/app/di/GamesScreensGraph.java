/*
 * Registers four games screens: each gets a saved-state view model builder with the app's view
 * model factory and a members injector factory with FragmentGraph. A view model builder runs when
 * its screen's view model is requested. It takes a new ScopesProvider, the saved-state handle and
 * the bindings of the web, tab bar and games graphs, and nothing is kept in fields. An injector
 * factory runs once for each fragment graph, so the intent handler, restriction agent, fragment
 * scopes and drawer host come from that fragment's own graph. Fragment injectors are stored in a
 * map keyed by class, so a later registration for the same class replaces the one made here.
 */
package com.solrerix.app.di;

import com.meldalor.core.api.ui.locale.ILocaleManager;
import com.meldalor.feature.quickgames.impl.ui.view.QuickGamesFragment;
import com.meldalor.feature.quickgames.impl.ui.view.QuickGamesFragment_MembersInjector;
import com.meldalor.feature.quickgames.impl.ui.viewmodel.QuickGamesViewModel;
import com.meldalor.feature.quickgames.impl.ui.viewmodel.QuickGamesViewModel_Factory;
import com.meldalor.feature.quickgames.impl.nativelobbyui.view.QuickGamesNativeLobbyFragment;
import com.meldalor.feature.quickgames.impl.nativelobbyui.view.QuickGamesNativeLobbyFragment_MembersInjector;
import com.meldalor.feature.quickgames.impl.nativelobbyui.view_model.QuickGamesNativeLobbyViewModel;
import com.meldalor.feature.quickgames.impl.nativelobbyui.view_model.QuickGamesNativeLobbyViewModel_Factory;
import com.meldalor.restrictions.api.fon.ui.agent.IRestrictionWidgetAgent;
import com.meldalor.tournaments.impl.ui.view.WebTournamentsFragment;
import com.meldalor.tournaments.impl.ui.view.WebTournamentsFragment_MembersInjector;
import com.meldalor.tournaments.impl.ui.viewmodel.WebTournamentsViewModel;
import com.meldalor.tournaments.impl.ui.viewmodel.WebTournamentsViewModel_Factory;
import com.meldalor.unauthorizedcontrols.api.IUnauthorizedControlsVMDelegate;
import com.solrerix.ui.core.common.formatter.ImageUrlFormatter;
import com.meldalor.core.api.ui.theme.IThemeManager;
import com.meldalor.core.commons.async.ScopesProvider;
import com.meldalor.core.commons.device.IDeviceInfo;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.profile.api.domain.IProfileController;
import com.meldalor.core.session.api.domain.ISessionController;
import com.meldalor.inappmessaging.api.domain.usecase.IInAppMessagingPopupsUC;
import com.meldalor.navigation.api.domain.IIntentHandler;
import com.meldalor.registrationpromo.api.domain.IRegistrationPromoUC;
import com.meldalor.webgames.api.domain.usecase.IWebGamesUC;
import com.meldalor.webgames.impl.ui.view.WebGamesFragment;
import com.meldalor.webgames.impl.ui.view.WebGamesFragment_MembersInjector;
import com.meldalor.webgames.impl.ui.viewmodel.WebGamesViewModel;
import com.meldalor.webgames.impl.ui.viewmodel.WebGamesViewModel_Factory;

import java.util.function.Function;
import javax.inject.Provider;

/**
 * The games screens on the tab bar, written by hand from their committed factories and members
 * injectors: the web games (casino) page over the web page's bindings ({@link WebGraph}) and the
 * web games use case, and the quick games' web lobby and native lobby over the games' data ({@link GamesGraph}),
 * and the tournaments' web page, with the sign-in bar's view-model delegate and the restriction widget's agent of the host. Their
 * view models get a tab-bar delegate of their own and their fragments
 * the tab bar's view delegate ({@link TabbarGraph}).
 */
public final class GamesScreensGraph {

  /**
   * The constructor only registers. The lambdas capture the providers passed in and read them each
   * time a view model or fragment is made.
   */
  @SuppressWarnings("unchecked")
  public GamesScreensGraph(
      final BettingAppComponent component,
      final WebGraph web,
      final TabbarGraph tabbar,
      final GamesGraph games,
      final Provider<IWebGamesUC> webGamesUCProvider,
      final Provider<IThemeManager> themeManagerProvider,
      final Provider<ILocaleManager> localeManagerProvider,
      final Provider<IDeviceInfo> deviceInfoProvider,
      final Provider<IAppFeatures> appFeaturesProvider,
      final Provider<ISessionController.Watcher> sessionWatcherProvider,
      final Provider<IRegistrationPromoUC> registrationPromoUCProvider,
      final Provider<IProfileController.Watcher> profileWatcherProvider,
      final Function<FragmentGraph, IIntentHandler> intentHandlers,
      final Provider<IInAppMessagingPopupsUC> inAppMessagingPopupsUCProvider,
      final Provider<IUnauthorizedControlsVMDelegate> unauthorizedControlsVMDelegateProvider,
      final Function<FragmentGraph, IRestrictionWidgetAgent> restrictionAgents) {
    // This is the only screen that takes the web games use case. Like the others, it reads its
    // tab-bar view-model delegate from the tab bar graph's provider each time a view model is
    // built.
    component.viewModelFactory().registerWithSavedState(WebGamesViewModel.class,
        (ViewModelFactory.SavedStateProvider<WebGamesViewModel>) handle -> WebGamesViewModel_Factory.newInstance(
            webGamesUCProvider.get(), component.appMetaInfo(), appFeaturesProvider.get(),
            sessionWatcherProvider.get(), web.jsonConverterProvider.get(), new ScopesProvider(),
            component.schedulerProvider(), web.urlFormatterProvider.get(), localeManagerProvider.get(),
            tabbar.tabbarVMDelegateProvider.get(), deviceInfoProvider.get(), handle,
            web.webRedirectRepositoryProvider.get(), web.getCookiesUCProvider.get(),
            web.getExternalLinkByAliasUCProvider.get(), themeManagerProvider.get(), profileWatcherProvider.get(),
            registrationPromoUCProvider.get()));

    // The intent handler is wrapped in a lambda, so intentHandlers runs with this fragment's graph
    // only when the injector reads it. component::gson and component::appMetaInfo likewise act as
    // providers read at that time.
    FragmentGraph.registerInjector(WebGamesFragment.class, graph -> WebGamesFragment_MembersInjector.create(
        graph.fragmentScopesProvider(), graph.routerProvider(), themeManagerProvider, component::appMetaInfo,
        () -> intentHandlers.apply(graph), component::gson, inAppMessagingPopupsUCProvider, graph.drawerHostViewProvider(),
        tabbar.tabbarViewDelegateProvider));

    // The image URL formatter is built new around the web graph's URL formatter, which is also
    // passed on its own. The products and product URLs come from the games graph's two unscoped
    // use cases, so each view model gets its own instances.
    component.viewModelFactory().registerWithSavedState(QuickGamesNativeLobbyViewModel.class,
        (ViewModelFactory.SavedStateProvider<QuickGamesNativeLobbyViewModel>) handle ->
            QuickGamesNativeLobbyViewModel_Factory.newInstance(
                games.getQuickGameProductUrlUCProvider.get(), games.getQuickGamesProductsUCProvider.get(),
                new ImageUrlFormatter(web.urlFormatterProvider.get()), localeManagerProvider.get(),
                themeManagerProvider.get(), handle, unauthorizedControlsVMDelegateProvider.get(),
                new ScopesProvider(), component.schedulerProvider(), appFeaturesProvider.get(),
                sessionWatcherProvider.get(), component.appMetaInfo(), tabbar.tabbarVMDelegateProvider.get(),
                deviceInfoProvider.get(), web.getCookiesUCProvider.get(), web.getExternalLinkByAliasUCProvider.get(),
                web.jsonConverterProvider.get(), web.webRedirectRepositoryProvider.get(),
                web.urlFormatterProvider.get(), registrationPromoUCProvider.get(), profileWatcherProvider.get()));

    // This is the only injector here that also takes a restriction widget agent. Like the intent
    // handler, the agent is built from this fragment's graph at injection time, and the injector
    // also takes the app features provider.
    FragmentGraph.registerInjector(QuickGamesNativeLobbyFragment.class,
        graph -> QuickGamesNativeLobbyFragment_MembersInjector.create(
            graph.fragmentScopesProvider(), graph.routerProvider(), themeManagerProvider, component::appMetaInfo,
            () -> intentHandlers.apply(graph), component::gson, inAppMessagingPopupsUCProvider,
            graph.drawerHostViewProvider(), tabbar.tabbarViewDelegateProvider, appFeaturesProvider,
            () -> restrictionAgents.apply(graph)));

    // Reads the games graph's quick games use case, which is new on each get but shares the single
    // quick games repository.
    component.viewModelFactory().registerWithSavedState(QuickGamesViewModel.class,
        (ViewModelFactory.SavedStateProvider<QuickGamesViewModel>) handle -> QuickGamesViewModel_Factory.newInstance(
            handle, games.quickGamesUCProvider.get(), new ScopesProvider(), component.schedulerProvider(),
            appFeaturesProvider.get(), localeManagerProvider.get(), sessionWatcherProvider.get(), component.appMetaInfo(),
            tabbar.tabbarVMDelegateProvider.get(), deviceInfoProvider.get(), themeManagerProvider.get(),
            web.getCookiesUCProvider.get(), web.getExternalLinkByAliasUCProvider.get(), web.jsonConverterProvider.get(),
            web.webRedirectRepositoryProvider.get(), web.urlFormatterProvider.get(), registrationPromoUCProvider.get(),
            profileWatcherProvider.get()));

    // Adds the app features provider to the members the web games and tournaments injectors share,
    // and takes no restriction agent.
    FragmentGraph.registerInjector(QuickGamesFragment.class, graph -> QuickGamesFragment_MembersInjector.create(
        graph.fragmentScopesProvider(), graph.routerProvider(), themeManagerProvider, component::appMetaInfo,
        () -> intentHandlers.apply(graph), component::gson, inAppMessagingPopupsUCProvider, graph.drawerHostViewProvider(),
        tabbar.tabbarViewDelegateProvider, appFeaturesProvider));

    // Takes neither the games data nor the web games use case, only the shared web, tab bar,
    // session, locale and profile bindings.
    component.viewModelFactory().registerWithSavedState(WebTournamentsViewModel.class,
        (ViewModelFactory.SavedStateProvider<WebTournamentsViewModel>) handle -> WebTournamentsViewModel_Factory.newInstance(
            sessionWatcherProvider.get(), deviceInfoProvider.get(), handle, themeManagerProvider.get(),
            localeManagerProvider.get(), new ScopesProvider(), component.schedulerProvider(), web.urlFormatterProvider.get(),
            component.appMetaInfo(), appFeaturesProvider.get(), web.getCookiesUCProvider.get(),
            web.getExternalLinkByAliasUCProvider.get(), web.jsonConverterProvider.get(), tabbar.tabbarVMDelegateProvider.get(),
            web.webRedirectRepositoryProvider.get(), registrationPromoUCProvider.get(), profileWatcherProvider.get()));

    // Receives exactly the members the web games injector gets, each read from this fragment's
    // graph or the captured providers.
    FragmentGraph.registerInjector(WebTournamentsFragment.class, graph -> WebTournamentsFragment_MembersInjector.create(
        graph.fragmentScopesProvider(), graph.routerProvider(), themeManagerProvider, component::appMetaInfo,
        () -> intentHandlers.apply(graph), component::gson, inAppMessagingPopupsUCProvider, graph.drawerHostViewProvider(),
        tabbar.tabbarViewDelegateProvider));
  }
}
