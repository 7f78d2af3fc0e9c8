/*
 * Fills every injected field of a WebFragment. These are the four base-fragment fields, the three
 * fields owned by BaseWebFragment, and the drawer host view that only WebFragment adds. Eight
 * providers are stored. injectMembers draws one value from each and routes it through the static
 * setter of the class that owns the field, so each level of the hierarchy assigns its fields in
 * one place. Passing a WebFragment to the BaseWebFragment setters shows that WebFragment is a
 * BaseWebFragment subtype.
 */
package com.meldalor.core.impl.fon.web.ui.view;

import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.api.ui.theme.IThemeManager;
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment_MembersInjector;
import com.meldalor.drawer.api.IDrawerHostView;
import com.meldalor.inappmessaging.api.domain.usecase.IInAppMessagingPopupsUC;
import com.meldalor.navigation.api.IRouter;
import com.meldalor.navigation.api.domain.IIntentHandler;
import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WebFragment_MembersInjector implements MembersInjector<WebFragment> {
  private final Provider<IScopesProvider> rxScopeProvider;

  private final Provider<IRouter> routerProvider;

  private final Provider<IThemeManager> themeManagerProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<IIntentHandler> intentHandlerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<IInAppMessagingPopupsUC> inAppMessagingPopupsUCProvider;

  private final Provider<IDrawerHostView> drawerHostViewProvider;

  public WebFragment_MembersInjector(Provider<IScopesProvider> rxScopeProvider,
      Provider<IRouter> routerProvider, Provider<IThemeManager> themeManagerProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider, Provider<IIntentHandler> intentHandlerProvider,
      Provider<Gson> gsonProvider, Provider<IInAppMessagingPopupsUC> inAppMessagingPopupsUCProvider,
      Provider<IDrawerHostView> drawerHostViewProvider) {
    this.rxScopeProvider = rxScopeProvider;
    this.routerProvider = routerProvider;
    this.themeManagerProvider = themeManagerProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.intentHandlerProvider = intentHandlerProvider;
    this.gsonProvider = gsonProvider;
    this.inAppMessagingPopupsUCProvider = inAppMessagingPopupsUCProvider;
    this.drawerHostViewProvider = drawerHostViewProvider;
  }

  /**
   * Returns the MembersInjector interface, so callers see only injectMembers. The provider order
   * here matches the constructor's.
   */
  public static MembersInjector<WebFragment> create(
      Provider<IScopesProvider> rxScopeProvider, Provider<IRouter> routerProvider,
      Provider<IThemeManager> themeManagerProvider, Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IIntentHandler> intentHandlerProvider, Provider<Gson> gsonProvider,
      Provider<IInAppMessagingPopupsUC> inAppMessagingPopupsUCProvider,
      Provider<IDrawerHostView> drawerHostViewProvider) {
    return new WebFragment_MembersInjector(rxScopeProvider, routerProvider, themeManagerProvider, appMetaInfoProvider, intentHandlerProvider, gsonProvider, inAppMessagingPopupsUCProvider, drawerHostViewProvider);
  }

  @Override
  public void injectMembers(WebFragment instance) {
    // Assignment runs from base class to subclass: BaseFragment fields, then BaseWebFragment
    // fields, then the drawer host view last.
    BaseFragment_MembersInjector.injectRxScopeProvider(instance, rxScopeProvider.get());
    BaseFragment_MembersInjector.injectRouter(instance, routerProvider.get());
    BaseFragment_MembersInjector.injectThemeManager(instance, themeManagerProvider.get());
    BaseFragment_MembersInjector.injectAppMetaInfo(instance, appMetaInfoProvider.get());
    // These call BaseWebFragment_MembersInjector's static setters instead of writing the fields
    // here, so the assignment for those three fields lives only in that class.
    BaseWebFragment_MembersInjector.injectIntentHandler(instance, intentHandlerProvider.get());
    BaseWebFragment_MembersInjector.injectGson(instance, gsonProvider.get());
    BaseWebFragment_MembersInjector.injectInAppMessagingPopupsUC(instance, inAppMessagingPopupsUCProvider.get());
    injectDrawerHostView(instance, drawerHostViewProvider.get());
  }

  /**
   * Direct field write, so drawerHostView must be visible in this package. Any earlier value is
   * replaced.
   */
  public static void injectDrawerHostView(WebFragment instance, IDrawerHostView drawerHostView) {
    instance.drawerHostView = drawerHostView;
  }
}
