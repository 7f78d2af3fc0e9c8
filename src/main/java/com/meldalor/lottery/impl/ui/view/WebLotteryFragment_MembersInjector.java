/*
 * Fills the injectable fields of a WebLotteryFragment that already exists, because the fragment
 * receives these dependencies through fields rather than its constructor. injectMembers pulls one
 * value from each of nine providers and hands it to a setter. The first four values go through
 * BaseFragment_MembersInjector, the next three through BaseWebFragment_MembersInjector, and the
 * last two through this class's own static inject methods. Apart from the nine providers, the
 * class keeps no state.
 */
package com.meldalor.lottery.impl.ui.view;

import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.api.ui.theme.IThemeManager;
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

public final class WebLotteryFragment_MembersInjector implements MembersInjector<WebLotteryFragment> {
  /**
   * The nine provider fields follow the order of the injection calls. Scope, router, theme and
   * meta info serve the base fragment layer; intent handler, Gson and in-app popups serve the web
   * layer; drawer host and tab bar serve the lottery fragment itself.
   */
  private final Provider<IScopesProvider> rxScopeProvider;

  private final Provider<IRouter> routerProvider;

  private final Provider<IThemeManager> themeManagerProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<IIntentHandler> intentHandlerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<IInAppMessagingPopupsUC> inAppMessagingPopupsUCProvider;

  private final Provider<IDrawerHostView> drawerHostViewProvider;

  private final Provider<ITabbarViewDelegate> tabbarViewDelegateProvider;

  /**
   * Only stores the providers. No value is requested from them until injectMembers is called.
   */
  public WebLotteryFragment_MembersInjector(Provider<IScopesProvider> rxScopeProvider,
      Provider<IRouter> routerProvider, Provider<IThemeManager> themeManagerProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IIntentHandler> intentHandlerProvider, Provider<Gson> gsonProvider,
      Provider<IInAppMessagingPopupsUC> inAppMessagingPopupsUCProvider,
      Provider<IDrawerHostView> drawerHostViewProvider,
      Provider<ITabbarViewDelegate> tabbarViewDelegateProvider) {
    this.rxScopeProvider = rxScopeProvider;
    this.routerProvider = routerProvider;
    this.themeManagerProvider = themeManagerProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.intentHandlerProvider = intentHandlerProvider;
    this.gsonProvider = gsonProvider;
    this.inAppMessagingPopupsUCProvider = inAppMessagingPopupsUCProvider;
    this.drawerHostViewProvider = drawerHostViewProvider;
    this.tabbarViewDelegateProvider = tabbarViewDelegateProvider;
  }

  /**
   * Returns the injector typed as MembersInjector<WebLotteryFragment>, so callers depend only on
   * that interface and not on this class.
   */
  public static MembersInjector<WebLotteryFragment> create(
      Provider<IScopesProvider> rxScopeProvider, Provider<IRouter> routerProvider,
      Provider<IThemeManager> themeManagerProvider, Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IIntentHandler> intentHandlerProvider, Provider<Gson> gsonProvider,
      Provider<IInAppMessagingPopupsUC> inAppMessagingPopupsUCProvider,
      Provider<IDrawerHostView> drawerHostViewProvider,
      Provider<ITabbarViewDelegate> tabbarViewDelegateProvider) {
    return new WebLotteryFragment_MembersInjector(rxScopeProvider, routerProvider, themeManagerProvider, appMetaInfoProvider, intentHandlerProvider, gsonProvider, inAppMessagingPopupsUCProvider, drawerHostViewProvider, tabbarViewDelegateProvider);
  }

  @Override
  public void injectMembers(WebLotteryFragment instance) {
    // Inherited fields are set first, base fragment then base web fragment, and the lottery
    // fragment's own two fields come last. Each provider is asked once per injectMembers call, so
    // a provider that does not cache hands each injected fragment a fresh value.
    BaseFragment_MembersInjector.injectRxScopeProvider(instance, rxScopeProvider.get());
    BaseFragment_MembersInjector.injectRouter(instance, routerProvider.get());
    BaseFragment_MembersInjector.injectThemeManager(instance, themeManagerProvider.get());
    BaseFragment_MembersInjector.injectAppMetaInfo(instance, appMetaInfoProvider.get());
    BaseWebFragment_MembersInjector.injectIntentHandler(instance, intentHandlerProvider.get());
    BaseWebFragment_MembersInjector.injectGson(instance, gsonProvider.get());
    BaseWebFragment_MembersInjector.injectInAppMessagingPopupsUC(instance, inAppMessagingPopupsUCProvider.get());
    // These two fields belong to WebLotteryFragment itself. They are therefore set through the
    // static helpers below rather than through a base-class injector.
    injectDrawerHostView(instance, drawerHostViewProvider.get());
    injectTabbarViewDelegate(instance, tabbarViewDelegateProvider.get());
  }

  /**
   * Writes the field directly, which requires drawerHostView to be reachable from this package, so
   * the field cannot be private. A null instance throws NullPointerException at the assignment.
   * Because the method is public and static, other code can set the field without building an
   * injector.
   */
  public static void injectDrawerHostView(WebLotteryFragment instance,
      IDrawerHostView drawerHostView) {
    instance.drawerHostView = drawerHostView;
  }

  public static void injectTabbarViewDelegate(WebLotteryFragment instance,
      ITabbarViewDelegate tabbarViewDelegate) {
    // Same direct field write as the drawer host helper. tabbarViewDelegate must therefore stay
    // non-private and in reach of this package, and a null instance throws NullPointerException
    // here.
    instance.tabbarViewDelegate = tabbarViewDelegate;
  }
}
