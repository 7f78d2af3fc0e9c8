/*
 * Fills the injected fields of a QuickGamesFragment that already exists, which is how Dagger
 * supplies dependencies to objects it does not construct itself. injectMembers reads one value
 * from each of ten providers. It hands the first seven to the static setters of
 * BaseFragment_MembersInjector and BaseWebFragment_MembersInjector. It then sets the last three
 * through this class's own static setters, which write fields of QuickGamesFragment directly. The
 * static setters are public, so other code can set a single member without running the whole
 * injector.
 */
package com.meldalor.feature.quickgames.impl.ui.view;

import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.api.ui.theme.IThemeManager;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment_MembersInjector;
import com.meldalor.core.impl.fon.web.ui.view.BaseWebFragment_MembersInjector;
import com.meldalor.drawer.api.IDrawerHostView;
import com.meldalor.feature.tabbar.api.ui.ITabbarViewDelegate;
import com.meldalor.inappmessaging.api.domain.usecase.IInAppMessagingPopupsUC;
import com.meldalor.navigation.api.IRouter;
import com.meldalor.navigation.api.domain.IIntentHandler;
import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Each field holds the provider for exactly one injected member. injectMembers reads every one of
 * them on each call, so injecting a second fragment asks all ten providers again.
 */
public final class QuickGamesFragment_MembersInjector implements MembersInjector<QuickGamesFragment> {
  private final Provider<IScopesProvider> rxScopeProvider;

  private final Provider<IRouter> routerProvider;

  private final Provider<IThemeManager> themeManagerProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<IIntentHandler> intentHandlerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<IInAppMessagingPopupsUC> inAppMessagingPopupsUCProvider;

  private final Provider<IDrawerHostView> drawerHostViewProvider;

  private final Provider<ITabbarViewDelegate> tabbarViewDelegateProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  /**
   * Only stores the providers; none is called until injectMembers runs.
   */
  public QuickGamesFragment_MembersInjector(Provider<IScopesProvider> rxScopeProvider,
      Provider<IRouter> routerProvider, Provider<IThemeManager> themeManagerProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider, Provider<IIntentHandler> intentHandlerProvider,
      Provider<Gson> gsonProvider,
      Provider<IInAppMessagingPopupsUC> inAppMessagingPopupsUCProvider,
      Provider<IDrawerHostView> drawerHostViewProvider,
      Provider<ITabbarViewDelegate> tabbarViewDelegateProvider,
      Provider<IAppFeatures> appFeaturesProvider) {
    this.rxScopeProvider = rxScopeProvider;
    this.routerProvider = routerProvider;
    this.themeManagerProvider = themeManagerProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.intentHandlerProvider = intentHandlerProvider;
    this.gsonProvider = gsonProvider;
    this.inAppMessagingPopupsUCProvider = inAppMessagingPopupsUCProvider;
    this.drawerHostViewProvider = drawerHostViewProvider;
    this.tabbarViewDelegateProvider = tabbarViewDelegateProvider;
    this.appFeaturesProvider = appFeaturesProvider;
  }

  /**
   * Returns the injector typed as the MembersInjector interface, so callers depend only on
   * injectMembers and not on the static setters.
   */
  public static MembersInjector<QuickGamesFragment> create(
      Provider<IScopesProvider> rxScopeProvider, Provider<IRouter> routerProvider,
      Provider<IThemeManager> themeManagerProvider, Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IIntentHandler> intentHandlerProvider, Provider<Gson> gsonProvider,
      Provider<IInAppMessagingPopupsUC> inAppMessagingPopupsUCProvider,
      Provider<IDrawerHostView> drawerHostViewProvider,
      Provider<ITabbarViewDelegate> tabbarViewDelegateProvider,
      Provider<IAppFeatures> appFeaturesProvider) {
    return new QuickGamesFragment_MembersInjector(rxScopeProvider, routerProvider, themeManagerProvider, appMetaInfoProvider, intentHandlerProvider, gsonProvider, inAppMessagingPopupsUCProvider, drawerHostViewProvider, tabbarViewDelegateProvider, appFeaturesProvider);
  }

  @Override
  public void injectMembers(QuickGamesFragment instance) {
    // The first four values go through BaseFragment_MembersInjector. These setters run before the
    // ones specific to QuickGamesFragment, so the base members are already set when the fragment's
    // own three are assigned.
    BaseFragment_MembersInjector.injectRxScopeProvider(instance, rxScopeProvider.get());
    BaseFragment_MembersInjector.injectRouter(instance, routerProvider.get());
    BaseFragment_MembersInjector.injectThemeManager(instance, themeManagerProvider.get());
    BaseFragment_MembersInjector.injectAppMetaInfo(instance, appMetaInfoProvider.get());
    // These three go through BaseWebFragment_MembersInjector. The calls only compile if a
    // QuickGamesFragment can be passed where that injector expects its own fragment type.
    BaseWebFragment_MembersInjector.injectIntentHandler(instance, intentHandlerProvider.get());
    BaseWebFragment_MembersInjector.injectGson(instance, gsonProvider.get());
    BaseWebFragment_MembersInjector.injectInAppMessagingPopupsUC(instance, inAppMessagingPopupsUCProvider.get());
    // The last three setters write fields declared on QuickGamesFragment. They work only because
    // those fields are visible to this class, which sits in the same package.
    injectDrawerHostView(instance, drawerHostViewProvider.get());
    injectTabbarViewDelegate(instance, tabbarViewDelegateProvider.get());
    injectAppFeatures(instance, appFeaturesProvider.get());
  }

  /**
   * Plain field assignment with no null check, so whatever the provider returns, null included, is
   * stored as is.
   */
  public static void injectDrawerHostView(QuickGamesFragment instance,
      IDrawerHostView drawerHostView) {
    instance.drawerHostView = drawerHostView;
  }

  /**
   * Same direct assignment, used for the tabbar view delegate field.
   */
  public static void injectTabbarViewDelegate(QuickGamesFragment instance,
      ITabbarViewDelegate tabbarViewDelegate) {
    instance.tabbarViewDelegate = tabbarViewDelegate;
  }

  /**
   * Same direct assignment, used for the app features field; it runs last in injectMembers.
   */
  public static void injectAppFeatures(QuickGamesFragment instance, IAppFeatures appFeatures) {
    instance.appFeatures = appFeatures;
  }
}
