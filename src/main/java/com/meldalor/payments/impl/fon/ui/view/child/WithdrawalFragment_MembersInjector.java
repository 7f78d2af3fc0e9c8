/*
 * Fills the dependency fields of a WithdrawalFragment from nineteen Dagger providers. The
 * constructor, or the equivalent static create, keeps the providers. injectMembers later takes one
 * value from each and writes it into the fragment: the view model, router, app meta info and theme
 * manager go through BaseFragment_MembersInjector, and the other fifteen go through the static
 * setters in this class. Nothing is cached between calls, so each injection reads every provider
 * again.
 */
package com.meldalor.payments.impl.fon.ui.view.child;

import com.solrerix.ui.core.common.formatter.IImageUrlFormatter;
import com.meldalor.analytics.api.domain.controller.IAnalyticsController;
import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.api.ui.theme.IThemeManager;
import com.meldalor.core.clock.api.IClock;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.currency.api.domain.ICurrencyFactory;
import com.meldalor.core.fragment.base.BaseFragment_MembersInjector;
import com.meldalor.core.money.api.domain.ICurrencyFormatter;
import com.meldalor.inappmessaging.api.domain.usecase.IInAppMessagingPopupsUC;
import com.meldalor.navigation.api.IRouter;
import com.meldalor.navigation.api.domain.IIntentHandler;
import com.meldalor.payments.commons.domain.repository.IWithdrawalRepository;
import com.meldalor.payments.commons.network.datasource.ICustomerSupportFormDataSource;
import com.meldalor.payments.commons.ui.routing.IPaymentRouter;
import com.meldalor.payments.impl.fon.ui.viewmodel.child.IWithdrawalViewModel;
import com.meldalor.restrictions.api.fon.ui.agent.IRestrictionWidgetAgent;
import com.meldalor.restrictions.api.fon.ui.callback.IRestrictionProblemStateNavigationHandler;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

/**
 * Apart from its final providers, which are set once, it keeps no state, so a single instance can
 * inject many fragments.
 */
public final class WithdrawalFragment_MembersInjector implements MembersInjector<WithdrawalFragment> {
  private final Provider<IWithdrawalViewModel> viewModelProvider;

  private final Provider<IRouter> routerProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<IThemeManager> themeManagerProvider;

  /**
   * Despite its name, this field is a Provider of an ISchedulerProvider. The value it yields, not
   * the Provider itself, is what lands in the fragment's schedulerProvider field.
   */
  private final Provider<ISchedulerProvider> schedulerProvider;

  private final Provider<ICurrencyFormatter> currencyFormatterProvider;

  /**
   * Yields an IPaymentRouter, which is kept apart from the IRouter in routerProvider. The two go
   * to different fields: innerRouter and the base router slot.
   */
  private final Provider<IPaymentRouter> innerRouterProvider;

  private final Provider<IClock> clockProvider;

  private final Provider<ICurrencyFactory> currencyFactoryProvider;

  private final Provider<IInAppMessagingPopupsUC> inAppMessagingPopupsUCProvider;

  private final Provider<IRestrictionWidgetAgent> restrictionAgentProvider;

  private final Provider<IWithdrawalRepository> withdrawalRepositoryProvider;

  private final Provider<ICustomerSupportFormDataSource> customerSupportFormDataSourceProvider;

  private final Provider<IAnalyticsController> analyticsControllerProvider;

  private final Provider<IRestrictionProblemStateNavigationHandler> restrictionProblemStateNavigationHandlerProvider;

  private final Provider<IIntentHandler> intentHandlerProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  private final Provider<IImageUrlFormatter> imageUrlFormatterProvider;

  /**
   * Has the same naming trap as schedulerProvider: this is a Provider of IScopesProvider, and its
   * value fills the fragment's rxScopeProvider field under the fragment_scopes_provider qualifier.
   */
  private final Provider<IScopesProvider> rxScopeProvider;

  /**
   * This parameter order fixes the order in which create must pass its arguments. Generic types
   * are invariant, so swapping, say, the router and the inner router fails to compile rather than
   * miswiring them.
   */
  public WithdrawalFragment_MembersInjector(Provider<IWithdrawalViewModel> viewModelProvider,
      Provider<IRouter> routerProvider, Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IThemeManager> themeManagerProvider,
      Provider<ISchedulerProvider> schedulerProvider,
      Provider<ICurrencyFormatter> currencyFormatterProvider,
      Provider<IPaymentRouter> innerRouterProvider, Provider<IClock> clockProvider,
      Provider<ICurrencyFactory> currencyFactoryProvider,
      Provider<IInAppMessagingPopupsUC> inAppMessagingPopupsUCProvider,
      Provider<IRestrictionWidgetAgent> restrictionAgentProvider,
      Provider<IWithdrawalRepository> withdrawalRepositoryProvider,
      Provider<ICustomerSupportFormDataSource> customerSupportFormDataSourceProvider,
      Provider<IAnalyticsController> analyticsControllerProvider,
      Provider<IRestrictionProblemStateNavigationHandler> restrictionProblemStateNavigationHandlerProvider,
      Provider<IIntentHandler> intentHandlerProvider, Provider<IAppFeatures> appFeaturesProvider,
      Provider<IImageUrlFormatter> imageUrlFormatterProvider,
      Provider<IScopesProvider> rxScopeProvider) {
    this.viewModelProvider = viewModelProvider;
    this.routerProvider = routerProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.themeManagerProvider = themeManagerProvider;
    this.schedulerProvider = schedulerProvider;
    this.currencyFormatterProvider = currencyFormatterProvider;
    this.innerRouterProvider = innerRouterProvider;
    this.clockProvider = clockProvider;
    this.currencyFactoryProvider = currencyFactoryProvider;
    this.inAppMessagingPopupsUCProvider = inAppMessagingPopupsUCProvider;
    this.restrictionAgentProvider = restrictionAgentProvider;
    this.withdrawalRepositoryProvider = withdrawalRepositoryProvider;
    this.customerSupportFormDataSourceProvider = customerSupportFormDataSourceProvider;
    this.analyticsControllerProvider = analyticsControllerProvider;
    this.restrictionProblemStateNavigationHandlerProvider = restrictionProblemStateNavigationHandlerProvider;
    this.intentHandlerProvider = intentHandlerProvider;
    this.appFeaturesProvider = appFeaturesProvider;
    this.imageUrlFormatterProvider = imageUrlFormatterProvider;
    this.rxScopeProvider = rxScopeProvider;
  }

  /**
   * Static factory that only forwards to the constructor, with the same argument order.
   */
  public static MembersInjector<WithdrawalFragment> create(
      Provider<IWithdrawalViewModel> viewModelProvider, Provider<IRouter> routerProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider, Provider<IThemeManager> themeManagerProvider,
      Provider<ISchedulerProvider> schedulerProvider,
      Provider<ICurrencyFormatter> currencyFormatterProvider,
      Provider<IPaymentRouter> innerRouterProvider, Provider<IClock> clockProvider,
      Provider<ICurrencyFactory> currencyFactoryProvider,
      Provider<IInAppMessagingPopupsUC> inAppMessagingPopupsUCProvider,
      Provider<IRestrictionWidgetAgent> restrictionAgentProvider,
      Provider<IWithdrawalRepository> withdrawalRepositoryProvider,
      Provider<ICustomerSupportFormDataSource> customerSupportFormDataSourceProvider,
      Provider<IAnalyticsController> analyticsControllerProvider,
      Provider<IRestrictionProblemStateNavigationHandler> restrictionProblemStateNavigationHandlerProvider,
      Provider<IIntentHandler> intentHandlerProvider, Provider<IAppFeatures> appFeaturesProvider,
      Provider<IImageUrlFormatter> imageUrlFormatterProvider,
      Provider<IScopesProvider> rxScopeProvider) {
    return new WithdrawalFragment_MembersInjector(viewModelProvider, routerProvider, appMetaInfoProvider, themeManagerProvider, schedulerProvider, currencyFormatterProvider, innerRouterProvider, clockProvider, currencyFactoryProvider, inAppMessagingPopupsUCProvider, restrictionAgentProvider, withdrawalRepositoryProvider, customerSupportFormDataSourceProvider, analyticsControllerProvider, restrictionProblemStateNavigationHandlerProvider, intentHandlerProvider, appFeaturesProvider, imageUrlFormatterProvider, rxScopeProvider);
  }

  @Override
  public void injectMembers(WithdrawalFragment instance) {
    // Base-class fields are set first, through the shared base injector that
    // PaymentWebPageFragment_MembersInjector also uses.
    BaseFragment_MembersInjector.injectViewModel(instance, (IWithdrawalViewModel) viewModelProvider.get());
    BaseFragment_MembersInjector.injectRouter(instance, routerProvider.get());
    BaseFragment_MembersInjector.injectAppMetaInfo(instance, appMetaInfoProvider.get());
    BaseFragment_MembersInjector.injectThemeManager(instance, themeManagerProvider.get());
    // From here on, each field is set by this class's own static setter. The setters are
    // independent assignments, so their order matters only if a provider's get() has side effects.
    injectSchedulerProvider(instance, schedulerProvider.get());
    injectCurrencyFormatter(instance, currencyFormatterProvider.get());
    injectInnerRouter(instance, innerRouterProvider.get());
    injectClock(instance, clockProvider.get());
    injectCurrencyFactory(instance, currencyFactoryProvider.get());
    injectInAppMessagingPopupsUC(instance, inAppMessagingPopupsUCProvider.get());
    injectRestrictionAgent(instance, restrictionAgentProvider.get());
    injectWithdrawalRepository(instance, withdrawalRepositoryProvider.get());
    injectCustomerSupportFormDataSource(instance, customerSupportFormDataSourceProvider.get());
    injectAnalyticsController(instance, analyticsControllerProvider.get());
    injectRestrictionProblemStateNavigationHandler(instance, restrictionProblemStateNavigationHandlerProvider.get());
    injectIntentHandler(instance, intentHandlerProvider.get());
    injectAppFeatures(instance, appFeaturesProvider.get());
    injectImageUrlFormatter(instance, imageUrlFormatterProvider.get());
    // rxScopeProvider is set last. As with every setter here, whatever get() returns is stored
    // without a check.
    injectRxScopeProvider(instance, rxScopeProvider.get());
  }

  /**
   * Each static setter writes one fragment field directly, so those fields cannot be private. A
   * setter can also be called alone to replace a single dependency on a fragment that was already
   * injected.
   */
  public static void injectSchedulerProvider(WithdrawalFragment instance,
      ISchedulerProvider schedulerProvider) {
    instance.schedulerProvider = schedulerProvider;
  }

  public static void injectCurrencyFormatter(WithdrawalFragment instance,
      ICurrencyFormatter currencyFormatter) {
    instance.currencyFormatter = currencyFormatter;
  }

  public static void injectInnerRouter(WithdrawalFragment instance, IPaymentRouter innerRouter) {
    instance.innerRouter = innerRouter;
  }

  public static void injectClock(WithdrawalFragment instance, IClock clock) {
    instance.clock = clock;
  }

  public static void injectCurrencyFactory(WithdrawalFragment instance,
      ICurrencyFactory currencyFactory) {
    instance.currencyFactory = currencyFactory;
  }

  public static void injectInAppMessagingPopupsUC(WithdrawalFragment instance,
      IInAppMessagingPopupsUC inAppMessagingPopupsUC) {
    instance.inAppMessagingPopupsUC = inAppMessagingPopupsUC;
  }

  public static void injectRestrictionAgent(WithdrawalFragment instance,
      IRestrictionWidgetAgent restrictionAgent) {
    instance.restrictionAgent = restrictionAgent;
  }

  /**
   * Gives the fragment its own reference to the withdrawal repository, in addition to the view
   * model set through the base injector.
   */
  public static void injectWithdrawalRepository(WithdrawalFragment instance,
      IWithdrawalRepository withdrawalRepository) {
    instance.withdrawalRepository = withdrawalRepository;
  }

  public static void injectCustomerSupportFormDataSource(WithdrawalFragment instance,
      ICustomerSupportFormDataSource customerSupportFormDataSource) {
    instance.customerSupportFormDataSource = customerSupportFormDataSource;
  }

  public static void injectAnalyticsController(WithdrawalFragment instance,
      IAnalyticsController analyticsController) {
    instance.analyticsController = analyticsController;
  }

  public static void injectRestrictionProblemStateNavigationHandler(WithdrawalFragment instance,
      IRestrictionProblemStateNavigationHandler restrictionProblemStateNavigationHandler) {
    instance.restrictionProblemStateNavigationHandler = restrictionProblemStateNavigationHandler;
  }

  public static void injectIntentHandler(WithdrawalFragment instance,
      IIntentHandler intentHandler) {
    instance.intentHandler = intentHandler;
  }

  public static void injectAppFeatures(WithdrawalFragment instance, IAppFeatures appFeatures) {
    instance.appFeatures = appFeatures;
  }

  public static void injectImageUrlFormatter(WithdrawalFragment instance,
      IImageUrlFormatter imageUrlFormatter) {
    instance.imageUrlFormatter = imageUrlFormatter;
  }

  /**
   * The Named qualifier records that this field expects the IScopesProvider bound as
   * fragment_scopes_provider, the same qualifier used for the matching field in
   * PaymentWebPageFragment.
   */
  @Named("fragment_scopes_provider")
  public static void injectRxScopeProvider(WithdrawalFragment instance,
      IScopesProvider rxScopeProvider) {
    instance.rxScopeProvider = rxScopeProvider;
  }
}
