/*
 * Creates the shared screen-view reporting use case and the sub-graphs for the about, native
 * content, password recovery and bonuses screens, handing them providers that build small wrappers
 * on each get. The shared router and intent handler providers read lastGraph when called, not when
 * built, so they follow whichever fragment of eight listed types was injected last. The
 * constructor ends by re-registering the injectors of those eight types with a wrapper that
 * records the fragment graph and then runs the original injector. Bonuses restriction widgets
 * instead get scopes tied to their own fragment through scopesOf.
 */
package com.solrerix.app.di;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.commons.async.ScopesProvider;
import com.meldalor.feature.favoriteteam.impl.fon.ui.data.FavoriteFlagLoaderProvider;
import com.meldalor.navigation.api.domain.IIntentHandler;
import com.solrerix.data.content.api.IContentRepository;
import com.solrerix.data.content.impl.ContentRepository;
import com.solrerix.data.device.info.impl.DeviceInfoRepository;
import com.solrerix.data.theme.api.IThemeRepository;
import com.solrerix.data.theme.impl.ThemeRepository;
import com.solrerix.domain.analytics.api.ISendScreenViewEventUC;
import com.solrerix.domain.analytics.impl.SendScreenViewEventUC_Factory;
import com.solrerix.ui.about.impl.AboutFragment;
import com.solrerix.ui.bonuses.impl.main.BonusesFragment;
import com.solrerix.ui.core.common.formatter.IImageUrlFormatter;
import com.solrerix.ui.core.common.formatter.IUrlFormatter;
import com.solrerix.ui.core.common.formatter.ImageUrlFormatter;
import com.solrerix.ui.core.common.formatter.UrlFormatter;
import com.solrerix.ui.core.routing.IRouterV2;
import com.solrerix.ui.core.routing.RouterV2;
import com.solrerix.ui.native_content.impl.NativeContentFragment;
import com.solrerix.ui.password_recovery.impl.captcha.PasswordRecoveryCaptchaFragment;
import com.solrerix.ui.password_recovery.impl.createprocess.PasswordRecoveryCreateProcessFragmentV2;
import com.solrerix.ui.password_recovery.impl.main.PasswordRecoveryMainFragment;
import com.solrerix.ui.password_recovery.impl.sendcode.PasswordRecoverySendCodeFragmentV2;
import com.solrerix.ui.password_recovery.impl.setpassword.PasswordRecoverySetPasswordFragmentV2;
import javax.inject.Provider;

/**
 * The newer (V2) screens as the app makes them: the about screen, the native content and rules
 * pages, password recovery and the bonuses screen, over the application's graphs. Their view models
 * report screen views through {@link #sendScreenViewEventUCProvider} (Firebase Analytics and the
 * app config) and route through the router of the activity that hosts the last injected fragment
 * of these screens, whose intent handler their fragments get too. The bonuses screen's restriction
 * widget runs on scopes that end with the fragment, with the screen's restriction navigation; its
 * history coupon details delegate comes from {@link HistoryCouponDetailsGraph}.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
final class V2ScreensGraph {
  // Given to the about, native content, both password recovery and bonuses screen graphs, so they
  // all report views through this one provider.
  final Provider<ISendScreenViewEventUC> sendScreenViewEventUCProvider;
  final AboutGraph aboutGraph;
  final NativeContentGraph nativeContentGraph;
  final PasswordRecoveryGraph passwordRecoveryGraph;
  final PasswordRecoveryScreensGraph passwordRecoveryScreensGraph;
  final BonusesFragmentGraph bonusesFragmentGraph;
  final BonusesScreenGraph bonusesScreenGraph;

  /** The graph of the last injected fragment of these screens. */
  private volatile FragmentGraph lastGraph;

  V2ScreensGraph(final BettingAppComponent component, final ApplicationGraph app) {
    // Calls FirebaseAnalytics.getInstance with the component's context on each get.
    final Provider<FirebaseAnalytics> firebaseAnalyticsProvider =
        () -> FirebaseAnalytics.getInstance(component.context());
    // The cast through Provider<?> retypes the factory as a provider of the interface; it is
    // unchecked, which the class-level suppression covers.
    this.sendScreenViewEventUCProvider = (Provider<ISendScreenViewEventUC>) (Provider<?>)
        SendScreenViewEventUC_Factory.create(firebaseAnalyticsProvider, app.bonusesV2Graph.getAppConfigUCProvider);
    // Reads lastGraph on every get, so each new RouterV2 wraps the router of the latest injected
    // fragment; it may only be called after one of the registered fragments has been injected, as
    // lastGraph is null until then.
    final Provider<IRouterV2> routerProvider = () -> new RouterV2(lastGraph.routerProvider().get());
    // Resolves the intent handler from the last injected fragment's activity graph at each get,
    // with the same precondition.
    final Provider<IIntentHandler> intentHandlerProvider =
        () -> component.navigatorHostGraph().intentHandler(lastGraph.activityGraph());
    // A new wrapper over the splash graph's content repository on each get; the theme repository
    // and formatters below are likewise rebuilt per get.
    final Provider<IContentRepository> contentProvider = () -> new ContentRepository(app.splashGraph.contentRepository());
    final Provider<IThemeRepository> themeRepositoryProvider = () -> new ThemeRepository(app.splashGraph.themeManager());
    final Provider<IUrlFormatter> urlFormatterProvider = UrlFormatter::new;
    final Provider<IImageUrlFormatter> imageUrlFormatterProvider = () -> new ImageUrlFormatter(new UrlFormatter());

    // The device info repository is wrapped afresh on each get; app meta info comes through a
    // method reference to the component.
    this.aboutGraph = new AboutGraph(component, contentProvider, () -> new DeviceInfoRepository(app.deviceInfoProvider.get()),
        app.bonusesV2Graph.localeRepositoryProvider, themeRepositoryProvider, app.bonusesV2Graph.getAppConfigUCProvider,
        urlFormatterProvider, component::appMetaInfo, routerProvider, sendScreenViewEventUCProvider);
    this.nativeContentGraph = new NativeContentGraph(component, contentProvider, app.bonusesV2Graph.localeRepositoryProvider,
        themeRepositoryProvider, app.bonusesV2Graph.getAppConfigUCProvider, urlFormatterProvider,
        imageUrlFormatterProvider, app.appFeaturesProvider, intentHandlerProvider, app.sportGraph::sponsorLogoProvider,
        routerProvider, sendScreenViewEventUCProvider);
    this.passwordRecoveryGraph = new PasswordRecoveryGraph(component, component::context, component::httpClientBuilder,
        component::gsonBuilder, app.loadBalancerHolderProvider, app.sessionNetworkingProxyProvider, app.clockProvider,
        app.deviceInfoProvider, app.bonusesV2Graph.localeRepositoryProvider, contentProvider, routerProvider,
        sendScreenViewEventUCProvider, app.processGraph.registrationPromoUCProvider, app.analyticsControllerProvider);
    this.passwordRecoveryScreensGraph = new PasswordRecoveryScreensGraph(component, passwordRecoveryGraph,
        themeRepositoryProvider, app.splashGraph::themeManager, app.localeManagerProvider,
        app.bonusesV2Graph.localeRepositoryProvider, contentProvider, app.bonusesV2Graph.getAppConfigUCProvider,
        urlFormatterProvider, imageUrlFormatterProvider, app.appFeaturesProvider, component::appMetaInfo,
        app.deviceInfoProvider, component::schedulerProvider, intentHandlerProvider, routerProvider,
        sendScreenViewEventUCProvider, app.processGraph.registrationPromoUCProvider, app.analyticsControllerProvider);
    // Unlike the shared router and intent handler, these two lambdas use the fragment graph they
    // are handed, so the restriction widget's scopes and navigation and the push settings dialog's
    // router and intent handler belong to that fragment, not to the last injected one.
    this.bonusesFragmentGraph = new BonusesFragmentGraph(themeRepositoryProvider, intentHandlerProvider,
        app.clockProvider, component::appMetaInfo,
        graph -> app.restrictionsGraph.restrictionWidgetAgent(scopesOf(graph.fragment()),
            component.identStatusGraph().restrictionNavigationHandler(graph)),
        graph -> component.identStatusGraph().systemPushSettingsDialogViewDelegate(graph.routerProvider().get(),
            component.navigatorHostGraph().intentHandler(graph.activityGraph())));
    // Kept only as a local; the bonuses screen graph reaches it through the delegate method
    // reference.
    final HistoryCouponDetailsGraph historyCouponDetailsGraph = new HistoryCouponDetailsGraph(component, app);
    // Gets the bonuses fragment graph's router provider instead of the lastGraph one, and a
    // provider that builds a new favorite flag loader over the favorite teams repository on each
    // get.
    this.bonusesScreenGraph = new BonusesScreenGraph(component.viewModelFactory(), app.bonusesV2Graph,
        component::context, component.betSheetGraph.currencyFormatterProvider, contentProvider,
        app.loyaltyGraph.versionsRepositoryProvider, app.sessionWatcherProvider, app.jsonConverterProvider,
        imageUrlFormatterProvider, app.clockProvider, app.sportGraph::sponsorLogoProvider,
        () -> new FavoriteFlagLoaderProvider(component.favoriteTeamsGraph().favoriteTeamsRepositoryProvider.get(),
            app.splashGraph.themeManager()),
        historyCouponDetailsGraph::delegate, bonusesFragmentGraph.routerProvider, sendScreenViewEventUCProvider);

    // Only these eight fragment types update lastGraph; injecting any other fragment leaves it as
    // it was.
    for (Class<?> type : new Class<?>[] {AboutFragment.class, NativeContentFragment.class,
        PasswordRecoveryMainFragment.class, PasswordRecoveryCreateProcessFragmentV2.class,
        PasswordRecoveryCaptchaFragment.class, PasswordRecoverySendCodeFragmentV2.class,
        PasswordRecoverySetPasswordFragmentV2.class, BonusesFragment.class}) {
      // Fetched before registerInjector, so the wrapper holds the injector factory this type had
      // at that point and delegates to it.
      final FragmentGraph.InjectorFactory injectors = FragmentGraph.injectorFactory(type);
      // The raw Class cast lets the wildcard-typed loop variable be registered; the rawtypes
      // suppression covers it.
      FragmentGraph.registerInjector((Class) type, (FragmentGraph.InjectorFactory) graph -> {
        // Set before injection runs, so providers called during injection already resolve against
        // this fragment; volatile makes the write visible to threads that read it later.
        lastGraph = graph;
        return injectors.create(graph);
      });
    }
  }

  /** Subscription scopes that end with {@code fragment}: the stop ones at each stop, the rest when it is destroyed. */
  private static IScopesProvider scopesOf(Fragment fragment) {
    // A new scopes object on each call, so clearing one fragment's scopes leaves those of any
    // other fragment alone.
    final ScopesProvider scopes = new ScopesProvider();
    fragment.getLifecycle().addObserver(new DefaultLifecycleObserver() {
      @Override
      public void onStop(@NonNull LifecycleOwner owner) {
        // Only the stop scope is cleared here, so work in the destroy and clear scopes keeps
        // running across a stop and restart.
        scopes.getOnStopDisposables().clear();
      }

      @Override
      public void onDestroy(@NonNull LifecycleOwner owner) {
        // Destroy clears the two remaining scopes; the stop scope was already cleared by the stop
        // that comes before destroy.
        scopes.getOnDestroyDisposable().clear();
        scopes.getOnClearDisposables().clear();
      }
    });
    return scopes;
  }
}
