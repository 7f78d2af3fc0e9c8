package com.solrerix.app.di;

import com.meldalor.event.api.ui.delegate.audiotranslation.IDetachedAudioTranslationViewDelegate;
import com.meldalor.feature.systempush.api.delegate.ISystemPushSettingsDialogViewDelegate;
import com.meldalor.navigation.api.IRouter;
import com.meldalor.navigation.api.domain.IIntentHandler;
import com.meldalor.tax.impl.fon.bycykzru.ui.delegate.TaxInfoViewDelegate;
import com.meldalor.top.impl.fon.ui.view.TopFragment;
import com.meldalor.top.impl.fon.ui.view.TopFragment_MembersInjector;
import com.meldalor.unauthorizedcontrols.impl.fon.ui.utils.UnauthorizedControlsNeighborsMarginUpdater;
import com.solrerix.ui.core.common.formatter.UrlFormatter;

import dagger.MembersInjector;

/**
 * The top screen's fragment, written by hand from its committed members injector: the fragment
 * base's members from its fragment graph, the tab bar's view delegate, the clock, the in-app
 * messages, the tax explanation, the sign-in bar's neighbours' margins (on the fragment itself), the
 * activity's intent handler, and a restriction widget agent on the fragment's own scopes. Its view
 * model is registered by {@link TopScreenGraph}. Three pieces of the host come from parts made
 * elsewhere, so {@link #register} takes them: the restriction navigation (as the side menu's,
 * {@link DrawerGraph}), the detached audio translation's small player and the system push settings
 * dialog, each made for the fragment's router.
 */
public final class TopFragmentGraph {
  /** Makes one of the host's view delegates for a fragment's router and intent handler. */
  public interface HostDelegateFactory<T> {
    T create(IRouter router, IIntentHandler intentHandler);
  }

  private final BettingAppComponent component;

  private final ApplicationGraph app;

  private final SplashGraph splash;

  private final TabbarGraph tabbar;

  TopFragmentGraph(final BettingAppComponent component, final ApplicationGraph app, final SplashGraph splash,
      final TabbarGraph tabbar) {
    this.component = component;
    this.app = app;
    this.splash = splash;
    this.tabbar = tabbar;
  }

  /** Registers the top fragment's injector over the host's restriction navigation, small player and push dialog. */
  public void register(final DrawerGraph.RestrictionNavigationFactory restrictionNavigationFactory,
      final HostDelegateFactory<IDetachedAudioTranslationViewDelegate> detachedAudioTranslationFactory,
      final HostDelegateFactory<ISystemPushSettingsDialogViewDelegate> systemPushSettingsDialogFactory) {
    FragmentGraph.registerInjector(TopFragment.class, graph -> (MembersInjector<TopFragment>) instance -> {
      IIntentHandler intentHandler = component.navigatorHostGraph().intentHandler(graph.activityGraph());
      TopFragment_MembersInjector.create(graph.fragmentScopesProvider(), graph.routerProvider(),
          splash::themeManager, component::appMetaInfo, app.clockProvider, component::schedulerProvider,
          app.inAppMessagingGraph.inAppMessagingPopupsUCProvider,
          () -> app.restrictionsGraph.restrictionWidgetAgent(graph.fragmentScopesProvider().get(),
              restrictionNavigationFactory.create(graph)),
          () -> new TaxInfoViewDelegate(component.appMetaInfo()),
          () -> new UnauthorizedControlsNeighborsMarginUpdater(instance, instance),
          () -> intentHandler, graph.drawerHostViewProvider(), tabbar.tabbarViewDelegateProvider,
          () -> detachedAudioTranslationFactory.create(graph.routerProvider().get(), intentHandler),
          () -> systemPushSettingsDialogFactory.create(graph.routerProvider().get(), intentHandler),
          app.appFeaturesProvider, UrlFormatter::new).injectMembers(instance);
    });
  }
}
