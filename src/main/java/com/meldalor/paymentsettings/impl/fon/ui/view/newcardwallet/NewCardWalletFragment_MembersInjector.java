/*
 * Fills the fourteen dependency fields of a NewCardWalletFragment from providers captured once by
 * the constructor or by the static create factory. Each injectMembers call pulls one value from
 * every provider and stores it on the given fragment. The view model, router, app meta info and
 * theme manager go through BaseFragment_MembersInjector into base-class fields. The other ten go
 * through the static setters below, which assign the fragment's fields directly and can also set
 * one field without running the full injection.
 */
package com.meldalor.paymentsettings.impl.fon.ui.view.newcardwallet;

import com.meldalor.analytics.api.domain.controller.IAnalyticsController;
import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.api.ui.theme.IThemeManager;
import com.meldalor.core.clock.api.IClock;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.commons.device.IDeviceInfo;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.currency.api.domain.ICurrencyFactory;
import com.meldalor.core.fragment.base.BaseFragment_MembersInjector;
import com.meldalor.core.money.api.domain.ICurrencyFormatter;
import com.meldalor.navigation.api.IRouter;
import com.meldalor.navigation.api.domain.IIntentHandler;
import com.meldalor.payments.commons.domain.repository.IDepositRepository;
import com.meldalor.paymentsettings.impl.fon.ui.viewmodel.newcardwallet.INewCardWalletViewModel;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class NewCardWalletFragment_MembersInjector implements MembersInjector<NewCardWalletFragment> {
  /**
   * Only providers are held, and a value is fetched on each injectMembers call. Two fragments
   * injected by the same injector therefore share an object only where that binding is scoped.
   */
  private final Provider<INewCardWalletViewModel> viewModelProvider;

  private final Provider<IRouter> routerProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<IThemeManager> themeManagerProvider;

  private final Provider<ISchedulerProvider> schedulerProvider;

  private final Provider<ICurrencyFormatter> currencyFormatterProvider;

  private final Provider<IClock> clockProvider;

  private final Provider<ICurrencyFactory> currencyFactoryProvider;

  private final Provider<IAnalyticsController> analyticsControllerProvider;

  private final Provider<IDepositRepository> depositRepositoryProvider;

  private final Provider<IDeviceInfo> deviceInfoProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  private final Provider<IScopesProvider> rxScopeProvider;

  private final Provider<IIntentHandler> intentHandlerProvider;

  public NewCardWalletFragment_MembersInjector(Provider<INewCardWalletViewModel> viewModelProvider,
      Provider<IRouter> routerProvider, Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IThemeManager> themeManagerProvider,
      Provider<ISchedulerProvider> schedulerProvider,
      Provider<ICurrencyFormatter> currencyFormatterProvider, Provider<IClock> clockProvider,
      Provider<ICurrencyFactory> currencyFactoryProvider,
      Provider<IAnalyticsController> analyticsControllerProvider,
      Provider<IDepositRepository> depositRepositoryProvider, Provider<IDeviceInfo> deviceInfoProvider,
      Provider<IAppFeatures> appFeaturesProvider, Provider<IScopesProvider> rxScopeProvider,
      Provider<IIntentHandler> intentHandlerProvider) {
    // The constructor only makes assignments and calls no provider, so building the injector
    // creates no dependency until injectMembers runs.
    this.viewModelProvider = viewModelProvider;
    this.routerProvider = routerProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.themeManagerProvider = themeManagerProvider;
    this.schedulerProvider = schedulerProvider;
    this.currencyFormatterProvider = currencyFormatterProvider;
    this.clockProvider = clockProvider;
    this.currencyFactoryProvider = currencyFactoryProvider;
    this.analyticsControllerProvider = analyticsControllerProvider;
    this.depositRepositoryProvider = depositRepositoryProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.appFeaturesProvider = appFeaturesProvider;
    this.rxScopeProvider = rxScopeProvider;
    this.intentHandlerProvider = intentHandlerProvider;
  }

  /**
   * Static factory that forwards its fourteen providers to the constructor in the same order.
   * Because every provider type is distinct, a mixed-up order fails to compile instead of
   * assigning a value to the wrong field.
   */
  public static MembersInjector<NewCardWalletFragment> create(
      Provider<INewCardWalletViewModel> viewModelProvider,
      Provider<IRouter> routerProvider, Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IThemeManager> themeManagerProvider,
      Provider<ISchedulerProvider> schedulerProvider,
      Provider<ICurrencyFormatter> currencyFormatterProvider, Provider<IClock> clockProvider,
      Provider<ICurrencyFactory> currencyFactoryProvider,
      Provider<IAnalyticsController> analyticsControllerProvider,
      Provider<IDepositRepository> depositRepositoryProvider, Provider<IDeviceInfo> deviceInfoProvider,
      Provider<IAppFeatures> appFeaturesProvider, Provider<IScopesProvider> rxScopeProvider,
      Provider<IIntentHandler> intentHandlerProvider) {
    return new NewCardWalletFragment_MembersInjector(viewModelProvider, routerProvider, appMetaInfoProvider, themeManagerProvider, schedulerProvider, currencyFormatterProvider, clockProvider, currencyFactoryProvider, analyticsControllerProvider, depositRepositoryProvider, deviceInfoProvider, appFeaturesProvider, rxScopeProvider, intentHandlerProvider);
  }

  @Override
  public void injectMembers(NewCardWalletFragment instance) {
    // The four base-fragment fields are set first, then the ten declared by NewCardWalletFragment,
    // in a fixed order of get() calls. If a provider throws partway, for instance at
    // clockProvider, the fields from the view model through the currency formatter are already
    // set, while the clock and everything after it stay unset.
    BaseFragment_MembersInjector.injectViewModel(instance, viewModelProvider.get());
    BaseFragment_MembersInjector.injectRouter(instance, routerProvider.get());
    BaseFragment_MembersInjector.injectAppMetaInfo(instance, appMetaInfoProvider.get());
    BaseFragment_MembersInjector.injectThemeManager(instance, themeManagerProvider.get());
    // From here on each value goes through this class's own setters, since these fields belong to
    // NewCardWalletFragment rather than to the base fragment.
    injectSchedulerProvider(instance, schedulerProvider.get());
    injectCurrencyFormatter(instance, currencyFormatterProvider.get());
    injectClock(instance, clockProvider.get());
    injectCurrencyFactory(instance, currencyFactoryProvider.get());
    injectAnalyticsController(instance, analyticsControllerProvider.get());
    injectDepositRepository(instance, depositRepositoryProvider.get());
    injectDeviceInfo(instance, deviceInfoProvider.get());
    injectAppFeatures(instance, appFeaturesProvider.get());
    injectRxScopeProvider(instance, rxScopeProvider.get());
    injectIntentHandler(instance, intentHandlerProvider.get());
  }

  /**
   * Each setter writes the given value straight into its fragment field, null included, and
   * replaces any earlier value, so a second injectMembers call overwrites all fourteen fields.
   */
  public static void injectSchedulerProvider(NewCardWalletFragment instance,
      ISchedulerProvider schedulerProvider) {
    instance.schedulerProvider = schedulerProvider;
  }

  public static void injectCurrencyFormatter(NewCardWalletFragment instance,
      ICurrencyFormatter currencyFormatter) {
    instance.currencyFormatter = currencyFormatter;
  }

  public static void injectClock(NewCardWalletFragment instance, IClock clock) {
    instance.clock = clock;
  }

  public static void injectCurrencyFactory(NewCardWalletFragment instance,
      ICurrencyFactory currencyFactory) {
    instance.currencyFactory = currencyFactory;
  }

  public static void injectAnalyticsController(NewCardWalletFragment instance,
      IAnalyticsController analyticsController) {
    instance.analyticsController = analyticsController;
  }

  public static void injectDepositRepository(NewCardWalletFragment instance,
      IDepositRepository depositRepository) {
    instance.depositRepository = depositRepository;
  }

  public static void injectDeviceInfo(NewCardWalletFragment instance, IDeviceInfo deviceInfo) {
    instance.deviceInfo = deviceInfo;
  }

  public static void injectAppFeatures(NewCardWalletFragment instance, IAppFeatures appFeatures) {
    instance.appFeatures = appFeatures;
  }

  @Named("fragment_scopes_provider")
  public static void injectRxScopeProvider(NewCardWalletFragment instance,
      IScopesProvider rxScopeProvider) {
    instance.rxScopeProvider = rxScopeProvider;
  }

  /**
   * This field is set last in injectMembers, so it is still unset whenever any earlier provider
   * throws.
   */
  public static void injectIntentHandler(NewCardWalletFragment instance,
      IIntentHandler intentHandler) {
    instance.intentHandler = intentHandler;
  }
}
