/*
 * Fills the injectable fields of a ResponsibleGamingFragment instance that already exists, as
 * opposed to building one. injectMembers first hands four values to the base fragment's injector
 * methods, then sets this fragment's own four fields through the static inject methods below.
 * Those static methods write the fields directly, so the fields must stay non-private and
 * reachable from this package. Nothing is cached: every injectMembers call asks each provider
 * again.
 */
package com.meldalor.responsiblegaming.impl.bycykzru.ui.view;

import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.api.ui.theme.IThemeManager;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment_MembersInjector;
import com.meldalor.core.money.api.domain.ICurrencyFormatter;
import com.meldalor.navigation.api.IRouter;
import com.meldalor.navigation.api.domain.IIntentHandler;
import com.meldalor.restrictions.api.fon.ui.agent.IRestrictionWidgetAgent;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ResponsibleGamingFragment_MembersInjector implements MembersInjector<ResponsibleGamingFragment> {
  /**
   * The first four providers feed fields declared on the base fragment; the last four feed fields
   * declared on ResponsibleGamingFragment itself.
   */
  private final Provider<IScopesProvider> rxScopeProvider;

  private final Provider<IRouter> routerProvider;

  private final Provider<IThemeManager> themeManagerProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  private final Provider<ICurrencyFormatter> currencyFormatterProvider;

  private final Provider<IRestrictionWidgetAgent> restrictionAgentProvider;

  private final Provider<IIntentHandler> intentHandlerProvider;

  public ResponsibleGamingFragment_MembersInjector(Provider<IScopesProvider> rxScopeProvider,
      Provider<IRouter> routerProvider, Provider<IThemeManager> themeManagerProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider, Provider<IAppFeatures> appFeaturesProvider,
      Provider<ICurrencyFormatter> currencyFormatterProvider,
      Provider<IRestrictionWidgetAgent> restrictionAgentProvider,
      Provider<IIntentHandler> intentHandlerProvider) {
    this.rxScopeProvider = rxScopeProvider;
    this.routerProvider = routerProvider;
    this.themeManagerProvider = themeManagerProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.appFeaturesProvider = appFeaturesProvider;
    this.currencyFormatterProvider = currencyFormatterProvider;
    this.restrictionAgentProvider = restrictionAgentProvider;
    this.intentHandlerProvider = intentHandlerProvider;
  }

  /**
   * Returns the MembersInjector interface rather than the concrete class, so callers depend only
   * on injectMembers; it adds nothing beyond the constructor.
   */
  public static MembersInjector<ResponsibleGamingFragment> create(
      Provider<IScopesProvider> rxScopeProvider, Provider<IRouter> routerProvider,
      Provider<IThemeManager> themeManagerProvider, Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IAppFeatures> appFeaturesProvider,
      Provider<ICurrencyFormatter> currencyFormatterProvider,
      Provider<IRestrictionWidgetAgent> restrictionAgentProvider,
      Provider<IIntentHandler> intentHandlerProvider) {
    return new ResponsibleGamingFragment_MembersInjector(rxScopeProvider, routerProvider, themeManagerProvider, appMetaInfoProvider, appFeaturesProvider, currencyFormatterProvider, restrictionAgentProvider, intentHandlerProvider);
  }

  @Override
  public void injectMembers(ResponsibleGamingFragment instance) {
    // Base fragment fields are written first, so the inherited dependencies (scopes, router,
    // theme, app info) are already in place when the subclass fields are set; each value comes
    // from a fresh provider.get() call.
    BaseFragment_MembersInjector.injectRxScopeProvider(instance, rxScopeProvider.get());
    BaseFragment_MembersInjector.injectRouter(instance, routerProvider.get());
    BaseFragment_MembersInjector.injectThemeManager(instance, themeManagerProvider.get());
    BaseFragment_MembersInjector.injectAppMetaInfo(instance, appMetaInfoProvider.get());
    // These four calls go through this class's own static setters, which can also be called alone
    // to set one field without touching the others.
    injectAppFeatures(instance, appFeaturesProvider.get());
    injectCurrencyFormatter(instance, currencyFormatterProvider.get());
    injectRestrictionAgent(instance, restrictionAgentProvider.get());
    injectIntentHandler(instance, intentHandlerProvider.get());
  }

  public static void injectAppFeatures(ResponsibleGamingFragment instance,
      IAppFeatures appFeatures) {
    // Plain field assignment with no null check: passing null leaves appFeatures null, and a
    // second call overwrites the earlier value.
    instance.appFeatures = appFeatures;
  }

  public static void injectCurrencyFormatter(ResponsibleGamingFragment instance,
      ICurrencyFormatter currencyFormatter) {
    // Same direct assignment as above; the fragment field receives exactly the formatter passed
    // in.
    instance.currencyFormatter = currencyFormatter;
  }

  public static void injectRestrictionAgent(ResponsibleGamingFragment instance,
      IRestrictionWidgetAgent restrictionAgent) {
    // Direct write of the restriction widget agent; calling injectMembers again replaces it with
    // whatever the provider returns then.
    instance.restrictionAgent = restrictionAgent;
  }

  public static void injectIntentHandler(ResponsibleGamingFragment instance,
      IIntentHandler intentHandler) {
    // Last field set by injectMembers, so any code reading intentHandler during injection would
    // still see the old value.
    instance.intentHandler = intentHandler;
  }
}
