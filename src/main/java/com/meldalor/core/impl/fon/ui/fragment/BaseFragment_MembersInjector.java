/*
 * Fills the four dependency fields of this package's BaseFragment, a different class from the one
 * in com.meldalor.core.fragment.base; here a scopes provider takes the place of the view model.
 * injectMembers reads each provider once and passes the value to a static setter that assigns the
 * field directly. BaseParentFragment_MembersInjector in this package calls these same setters for
 * its inherited fields.
 */
package com.meldalor.core.impl.fon.ui.fragment;

import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.api.ui.theme.IThemeManager;
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel;
import com.meldalor.navigation.api.IRouter;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class BaseFragment_MembersInjector<VM extends IViewModel>
    implements MembersInjector<BaseFragment<VM>> {
  private final Provider<IScopesProvider> rxScopeProvider;

  private final Provider<IRouter> routerProvider;

  private final Provider<IThemeManager> themeManagerProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  /**
   * The order is scopes provider, router, theme manager, app meta info, unlike the other package's
   * injector. The provider types differ, so swapped arguments fail to compile instead of crossing
   * fields.
   */
  public BaseFragment_MembersInjector(
      Provider<IScopesProvider> rxScopeProvider,
      Provider<IRouter> routerProvider,
      Provider<IThemeManager> themeManagerProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider) {
    this.rxScopeProvider = rxScopeProvider;
    this.routerProvider = routerProvider;
    this.themeManagerProvider = themeManagerProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
  }

  /**
   * No parameter uses VM, so the caller's target type or an explicit type argument picks it; the
   * providers don't depend on it.
   */
  public static <VM extends IViewModel> MembersInjector<BaseFragment<VM>> create(
      Provider<IScopesProvider> rxScopeProvider,
      Provider<IRouter> routerProvider,
      Provider<IThemeManager> themeManagerProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider) {
    return new BaseFragment_MembersInjector<VM>(
        rxScopeProvider, routerProvider, themeManagerProvider, appMetaInfoProvider);
  }

  @Override
  public void injectMembers(BaseFragment<VM> instance) {
    // Providers are read in this order; if a get throws, the fields set before it keep their new
    // values and the rest are left as they were.
    injectRxScopeProvider(instance, rxScopeProvider.get());
    injectRouter(instance, routerProvider.get());
    injectThemeManager(instance, themeManagerProvider.get());
    injectAppMetaInfo(instance, appMetaInfoProvider.get());
  }

  @Named("fragment_scopes_provider")
  public static <VM extends IViewModel> void injectRxScopeProvider(
      BaseFragment<VM> instance, IScopesProvider rxScopeProvider) {
    instance.rxScopeProvider = rxScopeProvider;
  }

  public static <VM extends IViewModel> void injectRouter(BaseFragment<VM> instance, IRouter router) {
    instance.router = router;
  }

  public static <VM extends IViewModel> void injectThemeManager(
      BaseFragment<VM> instance, IThemeManager themeManager) {
    instance.themeManager = themeManager;
  }

  public static <VM extends IViewModel> void injectAppMetaInfo(
      BaseFragment<VM> instance, IAppMetaInfo appMetaInfo) {
    instance.appMetaInfo = appMetaInfo;
  }
}
