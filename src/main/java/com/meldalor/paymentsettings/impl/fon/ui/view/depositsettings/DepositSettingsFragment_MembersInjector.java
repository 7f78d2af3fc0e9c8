/*
 * Fills the dependency fields of a DepositSettingsFragment from nine providers held by one
 * injector object. The constructor or the static create factory captures the providers. Each
 * injectMembers call then asks every provider for a value and stores it on the given fragment. The
 * four fields shared with the base fragment are set first through BaseFragment_MembersInjector,
 * then the five fields of this fragment through the static setters below. Those setters write the
 * fragment's fields directly, so the fields must stay visible from this package, and each setter
 * can also be called on its own to set a single field.
 */
package com.meldalor.paymentsettings.impl.fon.ui.view.depositsettings;

import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.api.ui.theme.IThemeManager;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.fragment.base.BaseFragment_MembersInjector;
import com.meldalor.core.impl.fon.helper.ScreenByTypeHelper;
import com.meldalor.navigation.api.IRouter;
import com.meldalor.navigation.api.domain.IIntentHandler;
import com.meldalor.paymentsettings.impl.fon.ui.viewmodel.depositsettings.IDepositSettingsViewModel;
import com.meldalor.restrictions.api.fon.ui.agent.IRestrictionWidgetAgent;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class DepositSettingsFragment_MembersInjector implements MembersInjector<DepositSettingsFragment> {
  /**
   * Providers are kept rather than values, so each injectMembers call takes a fresh get() result.
   * Whether that result is a new or a shared object depends on how each binding is scoped.
   */
  private final Provider<IDepositSettingsViewModel> viewModelProvider;

  private final Provider<IRouter> routerProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<IThemeManager> themeManagerProvider;

  private final Provider<ScreenByTypeHelper> screenHelperProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  private final Provider<IIntentHandler> intentHandlerProvider;

  private final Provider<IRestrictionWidgetAgent> restrictionAgentProvider;

  private final Provider<IScopesProvider> rxScopeProvider;

  public DepositSettingsFragment_MembersInjector(
      Provider<IDepositSettingsViewModel> viewModelProvider,
      Provider<IRouter> routerProvider, Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IThemeManager> themeManagerProvider,
      Provider<ScreenByTypeHelper> screenHelperProvider, Provider<IAppFeatures> appFeaturesProvider,
      Provider<IIntentHandler> intentHandlerProvider,
      Provider<IRestrictionWidgetAgent> restrictionAgentProvider,
      Provider<IScopesProvider> rxScopeProvider) {
    this.viewModelProvider = viewModelProvider;
    this.routerProvider = routerProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.themeManagerProvider = themeManagerProvider;
    this.screenHelperProvider = screenHelperProvider;
    this.appFeaturesProvider = appFeaturesProvider;
    this.intentHandlerProvider = intentHandlerProvider;
    this.restrictionAgentProvider = restrictionAgentProvider;
    this.rxScopeProvider = rxScopeProvider;
  }

  /**
   * Forwards to the constructor in the same order. Since all nine provider types differ, a swapped
   * argument fails to compile rather than wiring the wrong dependency.
   */
  public static MembersInjector<DepositSettingsFragment> create(
      Provider<IDepositSettingsViewModel> viewModelProvider,
      Provider<IRouter> routerProvider, Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IThemeManager> themeManagerProvider,
      Provider<ScreenByTypeHelper> screenHelperProvider, Provider<IAppFeatures> appFeaturesProvider,
      Provider<IIntentHandler> intentHandlerProvider,
      Provider<IRestrictionWidgetAgent> restrictionAgentProvider,
      Provider<IScopesProvider> rxScopeProvider) {
    return new DepositSettingsFragment_MembersInjector(viewModelProvider, routerProvider, appMetaInfoProvider, themeManagerProvider, screenHelperProvider, appFeaturesProvider, intentHandlerProvider, restrictionAgentProvider, rxScopeProvider);
  }

  @Override
  public void injectMembers(DepositSettingsFragment instance) {
    // Base-class fields go first, then this fragment's own, and get() runs in exactly this order.
    // If one provider throws, the fields before it stay set and those after it are left unset; for
    // example, a failure at screenHelperProvider leaves the four base fields set and all five
    // fragment fields unset.
    BaseFragment_MembersInjector.injectViewModel(instance, viewModelProvider.get());
    BaseFragment_MembersInjector.injectRouter(instance, routerProvider.get());
    BaseFragment_MembersInjector.injectAppMetaInfo(instance, appMetaInfoProvider.get());
    BaseFragment_MembersInjector.injectThemeManager(instance, themeManagerProvider.get());
    injectScreenHelper(instance, screenHelperProvider.get());
    injectAppFeatures(instance, appFeaturesProvider.get());
    injectIntentHandler(instance, intentHandlerProvider.get());
    injectRestrictionAgent(instance, restrictionAgentProvider.get());
    injectRxScopeProvider(instance, rxScopeProvider.get());
  }

  /**
   * Each setter stores the value exactly as given, null included, and overwrites any earlier
   * value, so calling injectMembers twice on one fragment replaces every field.
   */
  public static void injectScreenHelper(DepositSettingsFragment instance,
      ScreenByTypeHelper screenHelper) {
    instance.screenHelper = screenHelper;
  }

  public static void injectAppFeatures(DepositSettingsFragment instance,
      IAppFeatures appFeatures) {
    instance.appFeatures = appFeatures;
  }

  public static void injectIntentHandler(DepositSettingsFragment instance,
      IIntentHandler intentHandler) {
    instance.intentHandler = intentHandler;
  }

  public static void injectRestrictionAgent(DepositSettingsFragment instance,
      IRestrictionWidgetAgent restrictionAgent) {
    instance.restrictionAgent = restrictionAgent;
  }

  @Named("fragment_scopes_provider")
  public static void injectRxScopeProvider(DepositSettingsFragment instance,
      IScopesProvider rxScopeProvider) {
    instance.rxScopeProvider = rxScopeProvider;
  }
}
