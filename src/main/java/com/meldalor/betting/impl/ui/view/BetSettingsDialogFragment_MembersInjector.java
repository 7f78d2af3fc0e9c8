/*
 * Fills the injectable fields of an existing BetSettingsDialogFragment from six providers.
 * injectMembers first sets the router through the base bottom-sheet fragment's injector. It then
 * sets the five fields declared for this fragment through the static inject methods, each of which
 * writes one field directly. Those static methods can also be called alone to set a single field
 * without using the providers.
 */
package com.meldalor.betting.impl.ui.view;

import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.ui.theme.IThemeManager;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.currency.api.domain.ICurrencyFactory;
import com.meldalor.core.impl.fon.ui.fragment.BaseBareBottomSheetDialogFragment_MembersInjector;
import com.meldalor.navigation.api.IRouter;
import com.meldalor.restrictions.api.fon.ui.agent.IRestrictionWidgetAgent;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BetSettingsDialogFragment_MembersInjector implements MembersInjector<BetSettingsDialogFragment> {
  private final Provider<IRouter> routerProvider;

  private final Provider<IThemeManager> themeManagerProvider;

  private final Provider<IRestrictionWidgetAgent> restrictionAgentProvider;

  private final Provider<ICurrencyFactory> currencyFactoryProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  /**
   * Only stores the providers. Nothing is resolved until injectMembers runs, so one injector can
   * serve many fragments, and each fragment gets values resolved at its own injection.
   */
  public BetSettingsDialogFragment_MembersInjector(Provider<IRouter> routerProvider,
      Provider<IThemeManager> themeManagerProvider,
      Provider<IRestrictionWidgetAgent> restrictionAgentProvider,
      Provider<ICurrencyFactory> currencyFactoryProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider, Provider<IAppFeatures> appFeaturesProvider) {
    this.routerProvider = routerProvider;
    this.themeManagerProvider = themeManagerProvider;
    this.restrictionAgentProvider = restrictionAgentProvider;
    this.currencyFactoryProvider = currencyFactoryProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.appFeaturesProvider = appFeaturesProvider;
  }

  public static MembersInjector<BetSettingsDialogFragment> create(
      Provider<IRouter> routerProvider, Provider<IThemeManager> themeManagerProvider,
      Provider<IRestrictionWidgetAgent> restrictionAgentProvider,
      Provider<ICurrencyFactory> currencyFactoryProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider, Provider<IAppFeatures> appFeaturesProvider) {
    return new BetSettingsDialogFragment_MembersInjector(routerProvider, themeManagerProvider, restrictionAgentProvider, currencyFactoryProvider, appMetaInfoProvider, appFeaturesProvider);
  }

  /**
   * Each call resolves all six providers again and overwrites every field, so a second call
   * replaces the earlier values rather than keeping them. Values are stored exactly as returned,
   * including null.
   */
  @Override
  public void injectMembers(BetSettingsDialogFragment instance) {
    // The router is set through the base bottom-sheet class's injector because that is where the
    // router field lives. This base field is set before this class's own fields.
    BaseBareBottomSheetDialogFragment_MembersInjector.injectRouter(instance, routerProvider.get());
    injectThemeManager(instance, themeManagerProvider.get());
    injectRestrictionAgent(instance, restrictionAgentProvider.get());
    injectCurrencyFactory(instance, currencyFactoryProvider.get());
    injectAppMetaInfo(instance, appMetaInfoProvider.get());
    // Last of the six assignments. If any earlier provider throws, this field and the ones after
    // the failing one keep their previous values.
    injectAppFeatures(instance, appFeaturesProvider.get());
  }

  /**
   * Assigns the field directly, so the field must stay accessible from this package; making it
   * private would stop this method compiling.
   */
  public static void injectThemeManager(BetSettingsDialogFragment instance,
      IThemeManager themeManager) {
    instance.themeManager = themeManager;
  }

  public static void injectRestrictionAgent(BetSettingsDialogFragment instance,
      IRestrictionWidgetAgent restrictionAgent) {
    instance.restrictionAgent = restrictionAgent;
  }

  public static void injectCurrencyFactory(BetSettingsDialogFragment instance,
      ICurrencyFactory currencyFactory) {
    instance.currencyFactory = currencyFactory;
  }

  public static void injectAppMetaInfo(BetSettingsDialogFragment instance,
      IAppMetaInfo appMetaInfo) {
    instance.appMetaInfo = appMetaInfo;
  }

  public static void injectAppFeatures(BetSettingsDialogFragment instance,
      IAppFeatures appFeatures) {
    // Calling this on its own replaces only the app features field and leaves the other five
    // unchanged.
    instance.appFeatures = appFeatures;
  }
}
