/*
 * Fills the dependency fields of a QuickGamesNativeLobbyFragment through Dagger's MembersInjector
 * contract. Eleven providers are captured when the injector is built, and injectMembers resolves
 * each one with get() and writes the result into the fragment. The first seven values go through
 * the setters of the BaseFragment and BaseWebFragment injectors, and the last four go through this
 * class's own static setters. Nothing is resolved until injectMembers runs, so the fragment must
 * be injected before any of these fields is read.
 */
package com.meldalor.feature.quickgames.impl.nativelobbyui.view;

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
import com.meldalor.restrictions.api.fon.ui.agent.IRestrictionWidgetAgent;
import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QuickGamesNativeLobbyFragment_MembersInjector implements MembersInjector<QuickGamesNativeLobbyFragment> {
  /**
   * Each field holds a Provider rather than a value, so every dependency is looked up only when
   * injectMembers calls get(). Whether that returns a shared or a fresh object depends on how the
   * binding is scoped.
   */
  private final Provider<IScopesProvider> rxScopeProvider;

  private final Provider<IRouter> routerProvider;

  private final Provider<IThemeManager> themeManagerProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<IIntentHandler> intentHandlerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<IInAppMessagingPopupsUC> inAppMessagingPopupsUCProvider;

  private final Provider<IDrawerHostView> drawerHostViewProvider;

  private final Provider<ITabbarViewDelegate> tabBarViewDelegateProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  private final Provider<IRestrictionWidgetAgent> restrictionAgentProvider;

  /**
   * Stores the eleven providers in the order create passes them. No provider is called or checked
   * for null here, so a null provider only fails later, inside injectMembers.
   */
  public QuickGamesNativeLobbyFragment_MembersInjector(
      Provider<IScopesProvider> rxScopeProvider, Provider<IRouter> routerProvider,
      Provider<IThemeManager> themeManagerProvider, Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IIntentHandler> intentHandlerProvider, Provider<Gson> gsonProvider,
      Provider<IInAppMessagingPopupsUC> inAppMessagingPopupsUCProvider,
      Provider<IDrawerHostView> drawerHostViewProvider,
      Provider<ITabbarViewDelegate> tabBarViewDelegateProvider,
      Provider<IAppFeatures> appFeaturesProvider,
      Provider<IRestrictionWidgetAgent> restrictionAgentProvider) {
    this.rxScopeProvider = rxScopeProvider;
    this.routerProvider = routerProvider;
    this.themeManagerProvider = themeManagerProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.intentHandlerProvider = intentHandlerProvider;
    this.gsonProvider = gsonProvider;
    this.inAppMessagingPopupsUCProvider = inAppMessagingPopupsUCProvider;
    this.drawerHostViewProvider = drawerHostViewProvider;
    this.tabBarViewDelegateProvider = tabBarViewDelegateProvider;
    this.appFeaturesProvider = appFeaturesProvider;
    this.restrictionAgentProvider = restrictionAgentProvider;
  }

  /**
   * Resolves each provider once per call and assigns the result. Injecting the same fragment twice
   * calls every get() again and overwrites the earlier values.
   */
  @Override
  public void injectMembers(QuickGamesNativeLobbyFragment instance) {
    // The BaseFragment injector's fields are written first, then the BaseWebFragment ones, then
    // this fragment's own four. A get() that throws partway through leaves the later fields unset:
    // if themeManagerProvider.get() throws, the rx scope provider and router are already set and
    // the other eight fields stay unset.
    BaseFragment_MembersInjector.injectRxScopeProvider(instance, rxScopeProvider.get());
    BaseFragment_MembersInjector.injectRouter(instance, routerProvider.get());
    BaseFragment_MembersInjector.injectThemeManager(instance, themeManagerProvider.get());
    BaseFragment_MembersInjector.injectAppMetaInfo(instance, appMetaInfoProvider.get());
    BaseWebFragment_MembersInjector.injectIntentHandler(instance, intentHandlerProvider.get());
    BaseWebFragment_MembersInjector.injectGson(instance, gsonProvider.get());
    BaseWebFragment_MembersInjector.injectInAppMessagingPopupsUC(instance, inAppMessagingPopupsUCProvider.get());
    injectDrawerHostView(instance, drawerHostViewProvider.get());
    injectTabBarViewDelegate(instance, tabBarViewDelegateProvider.get());
    injectAppFeatures(instance, appFeaturesProvider.get());
    injectRestrictionAgent(instance, restrictionAgentProvider.get());
  }

  /**
   * Static entry point that returns the injector typed only as MembersInjector, so callers depend
   * on the interface rather than on this class.
   */
  public static MembersInjector<QuickGamesNativeLobbyFragment> create(
      Provider<IScopesProvider> rxScopeProvider, Provider<IRouter> routerProvider,
      Provider<IThemeManager> themeManagerProvider, Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IIntentHandler> intentHandlerProvider, Provider<Gson> gsonProvider,
      Provider<IInAppMessagingPopupsUC> inAppMessagingPopupsUCProvider,
      Provider<IDrawerHostView> drawerHostViewProvider,
      Provider<ITabbarViewDelegate> tabBarViewDelegateProvider,
      Provider<IAppFeatures> appFeaturesProvider,
      Provider<IRestrictionWidgetAgent> restrictionAgentProvider) {
    return new QuickGamesNativeLobbyFragment_MembersInjector(rxScopeProvider, routerProvider, themeManagerProvider, appMetaInfoProvider, intentHandlerProvider, gsonProvider, inAppMessagingPopupsUCProvider, drawerHostViewProvider, tabBarViewDelegateProvider, appFeaturesProvider, restrictionAgentProvider);
  }

  /**
   * Writes straight into the fragment's field, so drawerHostView must stay visible to this
   * package; making it private would stop this line from compiling. Each of the four setters is
   * public and static, so other injectors can call them without building this class.
   */
  public static void injectDrawerHostView(QuickGamesNativeLobbyFragment instance,
      IDrawerHostView drawerHostView) {
    instance.drawerHostView = drawerHostView;
  }

  public static void injectTabBarViewDelegate(QuickGamesNativeLobbyFragment instance,
      ITabbarViewDelegate tabBarViewDelegate) {
    instance.tabBarViewDelegate = tabBarViewDelegate;
  }

  public static void injectAppFeatures(QuickGamesNativeLobbyFragment instance,
      IAppFeatures appFeatures) {
    instance.appFeatures = appFeatures;
  }

  public static void injectRestrictionAgent(QuickGamesNativeLobbyFragment instance,
      IRestrictionWidgetAgent restrictionAgent) {
    instance.restrictionAgent = restrictionAgent;
  }
}
