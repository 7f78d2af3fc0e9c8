/*
 * Fills the injectable fields of an existing DepositLimitsCreateProcessFragment using six
 * providers given at construction. injectMembers first sets the four fields belonging to the base
 * fragment through BaseFragment_MembersInjector, including the create-process view model. It then
 * sets the fragment's own locale manager and currency formatter with this class's static helpers.
 */
package com.meldalor.process.android.depositlimits.ui.view;

import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.ui.locale.ILocaleManager;
import com.meldalor.core.api.ui.theme.IThemeManager;
import com.meldalor.core.impl.fon.ui.fragment.deprecated.BaseFragment_MembersInjector;
import com.meldalor.core.money.api.domain.ICurrencyFormatter;
import com.meldalor.navigation.api.IRouter;
import com.meldalor.process.android.depositlimits.ui.viewmodel.IDepositLimitsCreateProcessViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DepositLimitsCreateProcessFragment_MembersInjector implements MembersInjector<DepositLimitsCreateProcessFragment> {
  /**
   * Supplies the object passed to the base fragment's view model injection. Its type ties this
   * fragment to the create-process view model.
   */
  private final Provider<IDepositLimitsCreateProcessViewModel> viewModelProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<IThemeManager> themeManagerProvider;

  private final Provider<IRouter> routerProvider;

  private final Provider<ILocaleManager> localeManagerProvider;

  private final Provider<ICurrencyFormatter> currencyFormatterProvider;

  public DepositLimitsCreateProcessFragment_MembersInjector(
      Provider<IDepositLimitsCreateProcessViewModel> viewModelProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider, Provider<IThemeManager> themeManagerProvider,
      Provider<IRouter> routerProvider, Provider<ILocaleManager> localeManagerProvider,
      Provider<ICurrencyFormatter> currencyFormatterProvider) {
    this.viewModelProvider = viewModelProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.themeManagerProvider = themeManagerProvider;
    this.routerProvider = routerProvider;
    this.localeManagerProvider = localeManagerProvider;
    this.currencyFormatterProvider = currencyFormatterProvider;
  }

  /**
   * Returns the injector typed as MembersInjector, taking the same arguments as the constructor
   * and checking none of them.
   */
  public static MembersInjector<DepositLimitsCreateProcessFragment> create(
      Provider<IDepositLimitsCreateProcessViewModel> viewModelProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider, Provider<IThemeManager> themeManagerProvider,
      Provider<IRouter> routerProvider, Provider<ILocaleManager> localeManagerProvider,
      Provider<ICurrencyFormatter> currencyFormatterProvider) {
    return new DepositLimitsCreateProcessFragment_MembersInjector(viewModelProvider, appMetaInfoProvider, themeManagerProvider, routerProvider, localeManagerProvider, currencyFormatterProvider);
  }

  @Override
  public void injectMembers(DepositLimitsCreateProcessFragment instance) {
    // Each provider is asked once per injectMembers call, so injecting the same fragment twice
    // fetches and assigns every value again.
    BaseFragment_MembersInjector.injectViewModel(instance, viewModelProvider.get());

    BaseFragment_MembersInjector.injectAppMetaInfo(instance, appMetaInfoProvider.get());

    BaseFragment_MembersInjector.injectThemeManager(instance, themeManagerProvider.get());

    BaseFragment_MembersInjector.injectRouter(instance, routerProvider.get());

    // The fragment's own fields are written only after all base fields. They are assigned by
    // direct field access, so localeManager and currencyFormatter must stay non-private in the
    // fragment.
    injectLocaleManager(instance, localeManagerProvider.get());

    injectCurrencyFormatter(instance, currencyFormatterProvider.get());
  }

  /**
   * Plain field assignment with no null check; a null argument simply leaves the field null.
   */
  public static void injectLocaleManager(DepositLimitsCreateProcessFragment instance,
      ILocaleManager localeManager) {
    instance.localeManager = localeManager;
  }

  public static void injectCurrencyFormatter(DepositLimitsCreateProcessFragment instance,
      ICurrencyFormatter currencyFormatter) {
    instance.currencyFormatter = currencyFormatter;
  }
}
