/*
 * Fills the injectable fields of an existing SuperexpressFragment for Dagger from nine providers.
 * injectMembers resolves the four base-fragment providers and hands their values to
 * BaseFragment_MembersInjector. It then resolves the five fragment-specific providers and assigns
 * them through this class's static inject methods. The order is fixed: base fields first, then
 * drawer host view, tab bar delegate, clock, tax info delegate and restriction agent. The fragment
 * holds only what has been assigned so far, so it must not rely on these fields before
 * injectMembers returns.
 */
package com.meldalor.superexpress.impl.fon.ui.view;

import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.api.ui.theme.IThemeManager;
import com.meldalor.core.clock.api.IClock;
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment_MembersInjector;
import com.meldalor.drawer.api.IDrawerHostView;
import com.meldalor.feature.tabbar.api.ui.ITabbarViewDelegate;
import com.meldalor.navigation.api.IRouter;
import com.meldalor.restrictions.api.fon.ui.agent.IRestrictionWidgetAgent;
import com.meldalor.tax.api.domain.ui.delegate.ITaxInfoViewDelegate;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SuperexpressFragment_MembersInjector implements MembersInjector<SuperexpressFragment> {
  /**
   * The first four providers serve fields declared on the base fragment; only the last five map to
   * fields that this class assigns itself.
   */
  private final Provider<IScopesProvider> rxScopeProvider;

  private final Provider<IRouter> routerProvider;

  private final Provider<IThemeManager> themeManagerProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<IDrawerHostView> drawerHostViewProvider;

  private final Provider<ITabbarViewDelegate> tabbarViewDelegateProvider;

  private final Provider<IClock> clockProvider;

  private final Provider<ITaxInfoViewDelegate> taxInfoViewDelegateProvider;

  private final Provider<IRestrictionWidgetAgent> restrictionAgentProvider;

  /**
   * Stores providers only. No dependency is resolved until injectMembers, and each injectMembers
   * call resolves all nine again.
   */
  public SuperexpressFragment_MembersInjector(Provider<IScopesProvider> rxScopeProvider,
      Provider<IRouter> routerProvider, Provider<IThemeManager> themeManagerProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IDrawerHostView> drawerHostViewProvider,
      Provider<ITabbarViewDelegate> tabbarViewDelegateProvider, Provider<IClock> clockProvider,
      Provider<ITaxInfoViewDelegate> taxInfoViewDelegateProvider,
      Provider<IRestrictionWidgetAgent> restrictionAgentProvider) {
    this.rxScopeProvider = rxScopeProvider;
    this.routerProvider = routerProvider;
    this.themeManagerProvider = themeManagerProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.drawerHostViewProvider = drawerHostViewProvider;
    this.tabbarViewDelegateProvider = tabbarViewDelegateProvider;
    this.clockProvider = clockProvider;
    this.taxInfoViewDelegateProvider = taxInfoViewDelegateProvider;
    this.restrictionAgentProvider = restrictionAgentProvider;
  }

  /**
   * Returns the injector typed as MembersInjector, so callers see only injectMembers, while the
   * static inject methods stay reachable through the class name.
   */
  public static MembersInjector<SuperexpressFragment> create(
      Provider<IScopesProvider> rxScopeProvider, Provider<IRouter> routerProvider,
      Provider<IThemeManager> themeManagerProvider, Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IDrawerHostView> drawerHostViewProvider,
      Provider<ITabbarViewDelegate> tabbarViewDelegateProvider, Provider<IClock> clockProvider,
      Provider<ITaxInfoViewDelegate> taxInfoViewDelegateProvider,
      Provider<IRestrictionWidgetAgent> restrictionAgentProvider) {
    return new SuperexpressFragment_MembersInjector(rxScopeProvider, routerProvider, themeManagerProvider, appMetaInfoProvider, drawerHostViewProvider, tabbarViewDelegateProvider, clockProvider, taxInfoViewDelegateProvider, restrictionAgentProvider);
  }

  @Override
  public void injectMembers(SuperexpressFragment instance) {
    BaseFragment_MembersInjector.injectRxScopeProvider(instance, rxScopeProvider.get());
    BaseFragment_MembersInjector.injectRouter(instance, routerProvider.get());
    BaseFragment_MembersInjector.injectThemeManager(instance, themeManagerProvider.get());
    BaseFragment_MembersInjector.injectAppMetaInfo(instance, appMetaInfoProvider.get());
    // If any provider from here on throws, the base fields are already set while this field and
    // the later fragment fields keep their previous values.
    injectDrawerHostView(instance, drawerHostViewProvider.get());
    injectTabbarViewDelegate(instance, tabbarViewDelegateProvider.get());
    injectClock(instance, clockProvider.get());
    injectTaxInfoViewDelegate(instance, taxInfoViewDelegateProvider.get());
    injectRestrictionAgent(instance, restrictionAgentProvider.get());
  }

  /**
   * Each static inject method is a single field assignment with no checks, which requires the
   * target field to be non-private and in this package. Renaming the field or making it private
   * breaks the matching method.
   */
  public static void injectDrawerHostView(SuperexpressFragment instance,
      IDrawerHostView drawerHostView) {
    instance.drawerHostView = drawerHostView;
  }

  public static void injectTabbarViewDelegate(SuperexpressFragment instance,
      ITabbarViewDelegate tabbarViewDelegate) {
    instance.tabbarViewDelegate = tabbarViewDelegate;
  }

  /**
   * Replaces only the clock field and leaves the other eight untouched, so it can be used to swap
   * that one dependency.
   */
  public static void injectClock(SuperexpressFragment instance, IClock clock) {
    instance.clock = clock;
  }

  public static void injectTaxInfoViewDelegate(SuperexpressFragment instance,
      ITaxInfoViewDelegate taxInfoViewDelegate) {
    instance.taxInfoViewDelegate = taxInfoViewDelegate;
  }

  /**
   * This is the last assignment injectMembers makes; once it returns, all nine injected fields
   * hold the values resolved in that call.
   */
  public static void injectRestrictionAgent(SuperexpressFragment instance,
      IRestrictionWidgetAgent restrictionAgent) {
    instance.restrictionAgent = restrictionAgent;
  }
}
