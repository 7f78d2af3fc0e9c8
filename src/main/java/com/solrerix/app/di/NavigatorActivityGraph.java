package com.solrerix.app.di;

import com.meldalor.core.session.api.usecase.IRxAuthProcessStateUC;
import com.meldalor.event.api.ui.delegate.audiotranslation.IDetachedAudioTranslationViewDelegate;
import com.meldalor.core.session.impl.fon.domain.usecase.auth.RxAuthProcessStateUC_Factory;
import com.meldalor.registrationpromo.impl.ui.RegistrationPromoViewDelegateFactory;
import com.solrerix.navigator.ui.view.NavigatorActivity;
import com.solrerix.navigator.ui.view.NavigatorActivity_MembersInjector;

import javax.inject.Provider;

/**
 * The main host's injector and its screens' (top, line, superexpress, PIN settings) host pieces, written by hand: the worker and main activity bases' members from the
 * application's graphs and the activity's graph (router, navigator), the host's intent handler and
 * receiver, the detached audio translation's small player, the registration promo's view side, the
 * PIN code and the splash helpers; the currency formatter of the side menu it holds, whose graph the
 * application makes when the host is injected.
 */
@SuppressWarnings("unchecked")
final class NavigatorActivityGraph {
  private NavigatorActivityGraph() {
  }

  static void register(BettingAppComponent component) {
    ApplicationGraph app = component.applicationGraph;
    SplashGraph splash = component.splashGraph;
    Provider<IRxAuthProcessStateUC> rxAuthProcessStateUCProvider = (Provider<IRxAuthProcessStateUC>) (Provider<?>)
        RxAuthProcessStateUC_Factory.create(app.authProcessRepositoryProvider);
    // The host's screens: the top and line screens, with the host's restriction navigation, small
    // player and push dialog made for each screen's router; the superexpress and PIN settings screens
    // with the host's restriction navigation (the PIN settings with the host's intent handler).
    IdentStatusGraph ident = component.identStatusGraph;
    TopFragmentGraph.HostDelegateFactory<IDetachedAudioTranslationViewDelegate> smallPlayer =
        (router, intentHandler) -> component.detachedAudioGraph.viewDelegateProvider(() -> router).get();
    component.topFragmentGraph.register(ident::restrictionNavigationHandler, smallPlayer,
        ident::systemPushSettingsDialogViewDelegate);
    component.lineScreenGraph.registerLineFragment(ident::restrictionNavigationHandler, smallPlayer,
        ident::systemPushSettingsDialogViewDelegate);
    WorldCupScreenGraph.registerFragment(component, ident::restrictionNavigationHandler, smallPlayer,
        ident::systemPushSettingsDialogViewDelegate);
    component.superexpressScreensGraph.registerSuperexpressFragment(ident::restrictionNavigationHandler);
    component.pinGraph.registerSettingsFragment(
        graph -> component.navigatorHostGraph.intentHandler(graph.activityGraph()), ident::restrictionNavigationHandler);
    // The host holds the side menu: its graph is made by the application when the first host is injected.
    ActivityGraph.registerInjector(NavigatorActivity.class, graph -> NavigatorActivity_MembersInjector.create(
        splash::themeManager, app.localeManagerProvider, splash::customSplashManager,
        graph.routerProvider(), component::appMetaInfo, component::schedulerProvider, app.sessionWatcherProvider,
        component.coordinatorGraph.controllersCoordinatorProvider, app.loadBalancerHolderProvider,
        graph.navigableProvider(), app.pinWasEnteredAgentProvider, splash::contentRepository,
        rxAuthProcessStateUCProvider, () -> component.navigatorHostGraph.intentHandler(graph),
        () -> component.drawerGraph().currencyFormatterProvider.get(), component::appMetaInfo, app.appFeaturesProvider,
        () -> component.navigatorHostGraph.intentReceiver(graph),
        component.detachedAudioGraph.viewDelegateProvider(graph.routerProvider()), app.analyticsControllerProvider,
        RegistrationPromoViewDelegateFactory::new, app.pinCodeProvider, splash::devicePerformanceClassHelper,
        component::splashHelperByResID, component::splashHelperByVO));
  }
}
