/*
 * Fills the dependency fields of DrawerFragment from Dagger providers. The constructor, or create,
 * stores one provider per dependency; injectMembers then calls get on each in turn. The first four
 * values go through BaseFragment_MembersInjector into fields that DrawerFragment inherits, and the
 * other seven are set by this class's static helpers. Those helpers assign the fields directly, so
 * the fields must be reachable from this package, and each helper can also be called alone to set
 * a single field. Whether get returns a shared object or a new one depends on how each provider is
 * bound.
 */
package com.meldalor.drawer.impl.ui.view;

import com.meldalor.analytics.api.domain.controller.IAnalyticsController;
import com.meldalor.betting.api.domain.usecase.IBetSellUC;
import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.api.ui.theme.IThemeManager;
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment_MembersInjector;
import com.meldalor.drawer.api.IDrawerHostView;
import com.meldalor.line.api.ui.ILineTypeExternalChangeConsumer;
import com.meldalor.navigation.api.IRouter;
import com.meldalor.phonechange.api.ui.mapper.ICpsDifferentPhoneInfoToDialogMapper;
import com.meldalor.restrictions.api.fon.ui.agent.IIdentStatusWidgetAgent;
import com.meldalor.restrictions.api.fon.ui.agent.IRestrictionWidgetAgent;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DrawerFragment_MembersInjector implements MembersInjector<DrawerFragment> {
  /**
   * Providers are kept unresolved, so no dependency is obtained until injectMembers runs, and each
   * later injection calls get again.
   */
  private final Provider<IScopesProvider> rxScopeProvider;

  private final Provider<IRouter> routerProvider;

  private final Provider<IThemeManager> themeManagerProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<IDrawerHostView> drawerHostViewProvider;

  private final Provider<IBetSellUC> betSellUCProvider;

  private final Provider<IRestrictionWidgetAgent> restrictionAgentProvider;

  private final Provider<IIdentStatusWidgetAgent> identStatusAgentProvider;

  private final Provider<IAnalyticsController> analyticsControllerProvider;

  private final Provider<ILineTypeExternalChangeConsumer> lineTypeExternalChangeConsumerProvider;

  private final Provider<ICpsDifferentPhoneInfoToDialogMapper> cpsMapperProvider;

  /**
   * Each argument only fills the field of the same name; nothing is resolved or checked for null
   * here.
   */
  public DrawerFragment_MembersInjector(Provider<IScopesProvider> rxScopeProvider,
      Provider<IRouter> routerProvider, Provider<IThemeManager> themeManagerProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IDrawerHostView> drawerHostViewProvider, Provider<IBetSellUC> betSellUCProvider,
      Provider<IRestrictionWidgetAgent> restrictionAgentProvider,
      Provider<IIdentStatusWidgetAgent> identStatusAgentProvider,
      Provider<IAnalyticsController> analyticsControllerProvider,
      Provider<ILineTypeExternalChangeConsumer> lineTypeExternalChangeConsumerProvider,
      Provider<ICpsDifferentPhoneInfoToDialogMapper> cpsMapperProvider) {
    this.rxScopeProvider = rxScopeProvider;
    this.routerProvider = routerProvider;
    this.themeManagerProvider = themeManagerProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.drawerHostViewProvider = drawerHostViewProvider;
    this.betSellUCProvider = betSellUCProvider;
    this.restrictionAgentProvider = restrictionAgentProvider;
    this.identStatusAgentProvider = identStatusAgentProvider;
    this.analyticsControllerProvider = analyticsControllerProvider;
    this.lineTypeExternalChangeConsumerProvider = lineTypeExternalChangeConsumerProvider;
    this.cpsMapperProvider = cpsMapperProvider;
  }

  /**
   * Static factory that does exactly what the constructor does, with the same eleven providers in
   * the same order.
   */
  public static MembersInjector<DrawerFragment> create(
      Provider<IScopesProvider> rxScopeProvider, Provider<IRouter> routerProvider,
      Provider<IThemeManager> themeManagerProvider, Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IDrawerHostView> drawerHostViewProvider,
      Provider<IBetSellUC> betSellUCProvider,
      Provider<IRestrictionWidgetAgent> restrictionAgentProvider,
      Provider<IIdentStatusWidgetAgent> identStatusAgentProvider,
      Provider<IAnalyticsController> analyticsControllerProvider,
      Provider<ILineTypeExternalChangeConsumer> lineTypeExternalChangeConsumerProvider,
      Provider<ICpsDifferentPhoneInfoToDialogMapper> cpsMapperProvider) {
    return new DrawerFragment_MembersInjector(rxScopeProvider, routerProvider, themeManagerProvider, appMetaInfoProvider, drawerHostViewProvider, betSellUCProvider, restrictionAgentProvider, identStatusAgentProvider, analyticsControllerProvider, lineTypeExternalChangeConsumerProvider, cpsMapperProvider);
  }

  @Override
  public void injectMembers(DrawerFragment instance) {
    // Base-class fields are set before the drawer fields, so the inherited dependencies are in
    // place before any of the seven that DrawerFragment declares itself.
    BaseFragment_MembersInjector.injectRxScopeProvider(instance, rxScopeProvider.get());
    BaseFragment_MembersInjector.injectRouter(instance, routerProvider.get());
    BaseFragment_MembersInjector.injectThemeManager(instance, themeManagerProvider.get());
    BaseFragment_MembersInjector.injectAppMetaInfo(instance, appMetaInfoProvider.get());
    // From here on each value is obtained by calling get on its provider and then written through
    // the matching static helper below.
    injectDrawerHostView(instance, drawerHostViewProvider.get());
    injectBetSellUC(instance, betSellUCProvider.get());
    injectRestrictionAgent(instance, restrictionAgentProvider.get());
    injectIdentStatusAgent(instance, identStatusAgentProvider.get());
    injectAnalyticsController(instance, analyticsControllerProvider.get());
    injectLineTypeExternalChangeConsumer(instance, lineTypeExternalChangeConsumerProvider.get());
    injectCpsMapper(instance, cpsMapperProvider.get());
  }

  /**
   * The static helpers take an already resolved value, so a caller can set one field without
   * building the whole injector.
   */
  public static void injectDrawerHostView(DrawerFragment instance,
      IDrawerHostView drawerHostView) {
    // Plain field write with no check, so whatever the provider returned, null included, is stored
    // as it is.
    instance.drawerHostView = drawerHostView;
  }

  public static void injectBetSellUC(DrawerFragment instance, IBetSellUC betSellUC) {
    instance.betSellUC = betSellUC;
  }

  public static void injectRestrictionAgent(DrawerFragment instance,
      IRestrictionWidgetAgent restrictionAgent) {
    instance.restrictionAgent = restrictionAgent;
  }

  public static void injectIdentStatusAgent(DrawerFragment instance,
      IIdentStatusWidgetAgent identStatusAgent) {
    instance.identStatusAgent = identStatusAgent;
  }

  public static void injectAnalyticsController(DrawerFragment instance,
      IAnalyticsController analyticsController) {
    instance.analyticsController = analyticsController;
  }

  public static void injectLineTypeExternalChangeConsumer(DrawerFragment instance,
      ILineTypeExternalChangeConsumer lineTypeExternalChangeConsumer) {
    instance.lineTypeExternalChangeConsumer = lineTypeExternalChangeConsumer;
  }

  public static void injectCpsMapper(DrawerFragment instance,
      ICpsDifferentPhoneInfoToDialogMapper cpsMapper) {
    // Set last in injectMembers, after all ten other dependencies are already in place on the
    // instance.
    instance.cpsMapper = cpsMapper;
  }
}
