/*
 * Fills the injectable fields of an already constructed SuperexpressContainerFragment for Dagger.
 * injectMembers first resolves the four providers that belong to the base fragment and sets their
 * values through BaseFragment_MembersInjector, then sets this fragment's own drawerHostView. The
 * fragment is created elsewhere and this class only writes into it, so its fields stay unset until
 * injectMembers has run.
 */
package com.meldalor.superexpress.impl.fon.ui.view;

import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.api.ui.theme.IThemeManager;
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment_MembersInjector;
import com.meldalor.drawer.api.IDrawerHostView;
import com.meldalor.navigation.api.IRouter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SuperexpressContainerFragment_MembersInjector implements MembersInjector<SuperexpressContainerFragment> {
  /**
   * Passed to the base fragment's injectRxScopeProvider rather than to a field declared by this
   * fragment.
   */
  private final Provider<IScopesProvider> rxScopeProvider;

  private final Provider<IRouter> routerProvider;

  private final Provider<IThemeManager> themeManagerProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<IDrawerHostView> drawerHostViewProvider;

  public SuperexpressContainerFragment_MembersInjector(
      Provider<IScopesProvider> rxScopeProvider, Provider<IRouter> routerProvider,
      Provider<IThemeManager> themeManagerProvider, Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IDrawerHostView> drawerHostViewProvider) {
    this.rxScopeProvider = rxScopeProvider;
    this.routerProvider = routerProvider;
    this.themeManagerProvider = themeManagerProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.drawerHostViewProvider = drawerHostViewProvider;
  }

  public static MembersInjector<SuperexpressContainerFragment> create(
      Provider<IScopesProvider> rxScopeProvider, Provider<IRouter> routerProvider,
      Provider<IThemeManager> themeManagerProvider, Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IDrawerHostView> drawerHostViewProvider) {
    return new SuperexpressContainerFragment_MembersInjector(rxScopeProvider, routerProvider, themeManagerProvider, appMetaInfoProvider, drawerHostViewProvider);
  }

  @Override
  public void injectMembers(SuperexpressContainerFragment instance) {
    // Base fields are set before the subclass field, and each provider is resolved once per
    // injectMembers call. An exception from any provider leaves the fields after it unset.
    BaseFragment_MembersInjector.injectRxScopeProvider(instance, rxScopeProvider.get());
    BaseFragment_MembersInjector.injectRouter(instance, routerProvider.get());
    BaseFragment_MembersInjector.injectThemeManager(instance, themeManagerProvider.get());
    BaseFragment_MembersInjector.injectAppMetaInfo(instance, appMetaInfoProvider.get());
    injectDrawerHostView(instance, drawerHostViewProvider.get());
  }

  /**
   * Writes the field directly, so drawerHostView must stay visible to this package. It can be
   * called on its own to set that one field without resolving the other providers.
   */
  public static void injectDrawerHostView(SuperexpressContainerFragment instance,
      IDrawerHostView drawerHostView) {
    instance.drawerHostView = drawerHostView;
  }
}
