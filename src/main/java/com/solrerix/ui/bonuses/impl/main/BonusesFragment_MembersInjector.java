/*
 * Fills the dependency fields of a BonusesFragment that already exists. The injector holds one
 * Provider per dependency. injectMembers resolves each provider and writes the value into the
 * fragment, starting with the two fields owned by the fragment's base classes and then the eight
 * declared for the bonuses screen. The static inject methods assign fields directly and perform no
 * checks. Because of that, a caller that sets up a fragment by hand, such as a test, can set a
 * single field without building the whole injector.
 */
package com.solrerix.ui.bonuses.impl.main;

import com.solrerix.data.theme.api.IThemeRepository;
import com.solrerix.ui.betsoperationswithdrawal.api.delegate.IHistoryCouponDetailsViewFactory;
import com.solrerix.ui.bonuses.api.delegate.bonusdetails.IBonusDetailsViewFactory;
import com.solrerix.ui.core.mvvm.BaseMVVMFragment_MembersInjector;
import com.solrerix.ui.core.theme.BaseThemedFragment_MembersInjector;
import com.solrerix.ui.footer.api.IFooterViewDelegateFactory;
import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.clock.api.IClock;
import com.meldalor.feature.systempush.api.delegate.ISystemPushSettingsDialogViewDelegate;
import com.meldalor.navigation.api.IRouter;
import com.meldalor.navigation.api.domain.IIntentHandler;
import com.meldalor.restrictions.api.fon.ui.agent.IRestrictionWidgetAgent;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BonusesFragment_MembersInjector implements MembersInjector<BonusesFragment> {
  /**
   * The first two providers feed fields that the base-class injectors set; the other eight feed
   * fields written by the static methods further down.
   */
  private final Provider<IThemeRepository> themeRepositoryProvider;

  private final Provider<IRouter> routerProvider;

  private final Provider<IIntentHandler> intentHandlerProvider;

  private final Provider<IClock> clockProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<IRestrictionWidgetAgent> restrictionAgentProvider;

  private final Provider<IHistoryCouponDetailsViewFactory> historyCouponDetailsViewFactoryProvider;

  private final Provider<IBonusDetailsViewFactory> bonusDetailsViewFactoryProvider;

  private final Provider<ISystemPushSettingsDialogViewDelegate> systemPushSettingsViewDelegateProvider;

  private final Provider<IFooterViewDelegateFactory> footerViewDelegateFactoryProvider;

  /**
   * The constructor only stores the providers and resolves none of them, so building the injector
   * has no effect on any fragment until injectMembers runs.
   */
  public BonusesFragment_MembersInjector(Provider<IThemeRepository> themeRepositoryProvider,
      Provider<IRouter> routerProvider, Provider<IIntentHandler> intentHandlerProvider,
      Provider<IClock> clockProvider, Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IRestrictionWidgetAgent> restrictionAgentProvider,
      Provider<IHistoryCouponDetailsViewFactory> historyCouponDetailsViewFactoryProvider,
      Provider<IBonusDetailsViewFactory> bonusDetailsViewFactoryProvider,
      Provider<ISystemPushSettingsDialogViewDelegate> systemPushSettingsViewDelegateProvider,
      Provider<IFooterViewDelegateFactory> footerViewDelegateFactoryProvider) {
    this.themeRepositoryProvider = themeRepositoryProvider;
    this.routerProvider = routerProvider;
    this.intentHandlerProvider = intentHandlerProvider;
    this.clockProvider = clockProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.restrictionAgentProvider = restrictionAgentProvider;
    this.historyCouponDetailsViewFactoryProvider = historyCouponDetailsViewFactoryProvider;
    this.bonusDetailsViewFactoryProvider = bonusDetailsViewFactoryProvider;
    this.systemPushSettingsViewDelegateProvider = systemPushSettingsViewDelegateProvider;
    this.footerViewDelegateFactoryProvider = footerViewDelegateFactoryProvider;
  }

  /**
   * create has the same parameter order as the constructor, and callers pass the providers
   * positionally. Any new dependency has to be added to both lists, to a field, and to
   * injectMembers.
   */
  public static MembersInjector<BonusesFragment> create(
      Provider<IThemeRepository> themeRepositoryProvider, Provider<IRouter> routerProvider,
      Provider<IIntentHandler> intentHandlerProvider, Provider<IClock> clockProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IRestrictionWidgetAgent> restrictionAgentProvider,
      Provider<IHistoryCouponDetailsViewFactory> historyCouponDetailsViewFactoryProvider,
      Provider<IBonusDetailsViewFactory> bonusDetailsViewFactoryProvider,
      Provider<ISystemPushSettingsDialogViewDelegate> systemPushSettingsViewDelegateProvider,
      Provider<IFooterViewDelegateFactory> footerViewDelegateFactoryProvider) {
    return new BonusesFragment_MembersInjector(themeRepositoryProvider, routerProvider, intentHandlerProvider, clockProvider, appMetaInfoProvider, restrictionAgentProvider, historyCouponDetailsViewFactoryProvider, bonusDetailsViewFactoryProvider, systemPushSettingsViewDelegateProvider, footerViewDelegateFactoryProvider);
  }

  /**
   * Every call resolves all ten providers again, so injecting the same fragment twice overwrites
   * each field with whatever the providers return the second time.
   */
  @Override
  public void injectMembers(BonusesFragment instance) {
    // The theme repository and the router are written through the injectors of the fragment's base
    // classes, BaseThemedFragment and BaseMVVMFragment, because those classes own those fields;
    // after that, this class sets the fields of BonusesFragment itself.
    BaseThemedFragment_MembersInjector.injectThemeRepository(instance, themeRepositoryProvider.get());
    BaseMVVMFragment_MembersInjector.injectRouter(instance, routerProvider.get());
    // The remaining assignments do not depend on each other, so their order matters only for
    // readability.
    injectIntentHandler(instance, intentHandlerProvider.get());
    injectClock(instance, clockProvider.get());
    injectAppMetaInfo(instance, appMetaInfoProvider.get());
    injectRestrictionAgent(instance, restrictionAgentProvider.get());
    injectHistoryCouponDetailsViewFactory(instance, historyCouponDetailsViewFactoryProvider.get());
    injectBonusDetailsViewFactory(instance, bonusDetailsViewFactoryProvider.get());
    injectSystemPushSettingsViewDelegate(instance, systemPushSettingsViewDelegateProvider.get());
    injectFooterViewDelegateFactory(instance, footerViewDelegateFactoryProvider.get());
  }

  /**
   * Each static inject method writes one field of the fragment straight from this class. That
   * field therefore cannot be private in BonusesFragment, and renaming or hiding it breaks this
   * injector.
   */
  public static void injectIntentHandler(BonusesFragment instance, IIntentHandler intentHandler) {
    instance.intentHandler = intentHandler;
  }

  public static void injectClock(BonusesFragment instance, IClock clock) {
    instance.clock = clock;
  }

  public static void injectAppMetaInfo(BonusesFragment instance, IAppMetaInfo appMetaInfo) {
    instance.appMetaInfo = appMetaInfo;
  }

  public static void injectRestrictionAgent(BonusesFragment instance,
      IRestrictionWidgetAgent restrictionAgent) {
    instance.restrictionAgent = restrictionAgent;
  }

  public static void injectHistoryCouponDetailsViewFactory(BonusesFragment instance,
      IHistoryCouponDetailsViewFactory historyCouponDetailsViewFactory) {
    instance.historyCouponDetailsViewFactory = historyCouponDetailsViewFactory;
  }

  public static void injectBonusDetailsViewFactory(BonusesFragment instance,
      IBonusDetailsViewFactory bonusDetailsViewFactory) {
    instance.bonusDetailsViewFactory = bonusDetailsViewFactory;
  }

  public static void injectSystemPushSettingsViewDelegate(BonusesFragment instance,
      ISystemPushSettingsDialogViewDelegate systemPushSettingsViewDelegate) {
    instance.systemPushSettingsViewDelegate = systemPushSettingsViewDelegate;
  }

  /**
   * A null argument is stored as it is, because none of the inject methods check their inputs.
   */
  public static void injectFooterViewDelegateFactory(BonusesFragment instance,
      IFooterViewDelegateFactory footerViewDelegateFactory) {
    instance.footerViewDelegateFactory = footerViewDelegateFactory;
  }
}
