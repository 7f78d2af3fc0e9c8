package com.solrerix.app.di;

import com.google.gson.GsonBuilder;
import com.meldalor.core.api.ui.theme.IThemeManager;
import com.meldalor.core.clock.api.IClock;
import com.meldalor.core.commons.device.IDeviceInfo;
import com.meldalor.core.profile.api.domain.IProfileController;
import com.meldalor.core.profile.api.domain.IProfileSettingsController;
import com.meldalor.core.session.api.network.ISessionNetworkingProxy;
import com.meldalor.loadbalancer.commons.LoadBalancerHolder;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.payments.commons.domain.repository.IDepositRepository;
import com.meldalor.payments.commons.domain.usecase.IDepositFacilitiesUC;
import com.meldalor.payments.commons.domain.usecase.IDepositFormUC;
import com.meldalor.payments.impl.fon.di.module.child.DepositFormUCModule;
import com.meldalor.payments.impl.fon.di.module.child.DepositFormUCModule_ProvideDepositFormUCFactory;
import com.meldalor.payments.commons.domain.usecase.IPaymentsToolbarSplitTitleUC;
import com.meldalor.payments.commons.domain.usecase.PaymentsToolbarSplitTitleUC;
import com.meldalor.payments.impl.fon.di.module.child.DepositFacilitiesUCModule;
import com.meldalor.payments.impl.fon.di.module.child.DepositFacilitiesUCModule_ProvidePaymentFacilitiesUCFactory;
import com.meldalor.payments.commons.network.datasource.DepositDataSource;
import com.meldalor.payments.commons.network.datasource.IDepositDataSource;
import com.meldalor.payments.commons.network.datasource.CustomerSupportFormDataSource;
import com.meldalor.payments.commons.network.datasource.ICustomerSupportFormDataSource;
import com.meldalor.payments.commons.network.datasource.IWithdrawalDataSource;
import com.meldalor.payments.commons.network.datasource.WithdrawalDataSource;
import com.meldalor.payments.commons.network.datasource.IFormSearchDataSource;
import com.meldalor.payments.impl.fon.di.module.BankSearchModule;
import com.meldalor.payments.impl.fon.di.module.BankSearchModule_ProvideFormSearchDataSourceFactory;
import com.meldalor.payments.impl.fon.di.module.child.DepositRepositoryModule;
import com.meldalor.payments.impl.fon.di.module.child.DepositRepositoryModule_ProvideRepositoryFactory;
import com.meldalor.payments.commons.domain.repository.IWithdrawalRepository;
import com.meldalor.payments.commons.domain.usecase.IWithdrawalFacilitiesUC;
import com.meldalor.payments.commons.domain.usecase.IWithdrawalFormUC;
import com.meldalor.payments.impl.fon.di.module.child.WithdrawalFacilitiesUCModule;
import com.meldalor.payments.impl.fon.di.module.child.WithdrawalFacilitiesUCModule_ProvideWithdrawalFacilitiesUCFactory;
import com.meldalor.payments.impl.fon.di.module.child.WithdrawalFormUCModule;
import com.meldalor.payments.impl.fon.di.module.child.WithdrawalFormUCModule_ProvideWithdrawalFormUCFactory;
import com.meldalor.payments.impl.fon.di.module.child.WithdrawalRepositoryModule;
import com.meldalor.payments.impl.fon.di.module.child.WithdrawalRepositoryModule_ProvideRepositoryFactory;
import com.meldalor.tickets.commons.network.support.ICustomerSupportDataSource;
import com.meldalor.paymentsettings.api.domain.depositsettings.repository.IDepositSettingsCardWalletRepository;
import com.meldalor.paymentsettings.api.domain.depositsettings.repository.IDepositSettingsReceiptRepository;
import com.meldalor.paymentsettings.commons.domain.depositsettings.repository.DepositSettingsCardWalletRepository_Factory;
import com.meldalor.paymentsettings.commons.domain.depositsettings.repository.DepositSettingsReceiptRepository_Factory;
import com.meldalor.paymentsettings.commons.network.CardsSettingsDataSource_Factory;
import com.meldalor.paymentsettings.commons.network.ICardsSettingsDataSource;
import com.meldalor.core.commons.async.ScopesProvider;
import com.meldalor.core.money.api.domain.ICurrencyFormatter;
import com.meldalor.payments.impl.fon.ui.view.PaymentsFavSumsSettingsDialogFragment;
import com.meldalor.payments.impl.fon.ui.viewmodel.PaymentsFavSumsSettingsViewModel;
import com.meldalor.core.impl.fon.ui.fragment.BaseBareBottomSheetDialogFragment_MembersInjector;
import com.meldalor.payments.impl.fon.ui.viewmodel.PaymentsFavSumsSettingsViewModel_Factory;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

/**
 * The payments part of the singleton graph, in the style of Dagger's generated components: the
 * deposit data source (payment systems, favourites, form submits), the withdrawal favourites' data source and the deposit repository as
 * DepositRepositoryModule provides it (one per graph, so its payment-system cache is shared), the
 * payment-systems use case over it with the toolbar's split title, the form use case (a new one
 * per screen); the
 * deposit settings' card wallet (its data source on the client API and the repository the deposit
 * and withdrawal forms and the settings screen share, one per application, so the card count is
 * one stream) and the receipt channel repository on the profile. Made from the providers of the
 * graph it hangs on (network, load balancer, session, device, theme, profile).
 */
public final class PaymentsGraph {

  public final Provider<IDepositDataSource> depositDataSourceProvider;

  public final Provider<IDepositRepository> depositRepositoryProvider;

  public final Provider<IWithdrawalDataSource> withdrawalDataSourceProvider;

  public final Provider<IPaymentsToolbarSplitTitleUC> paymentsToolbarSplitTitleUCProvider;

  public final Provider<IDepositFacilitiesUC> depositFacilitiesUCProvider;

  public final Provider<IDepositFormUC> depositFormUCProvider;

  public final Provider<ICardsSettingsDataSource> cardsSettingsDataSourceProvider;

  public final Provider<IDepositSettingsCardWalletRepository> cardWalletRepositoryProvider;

  public final Provider<IDepositSettingsReceiptRepository> receiptRepositoryProvider;

  /**
   * The withdrawal data (WithdrawalRepositoryModule and the use case modules): the repository over the
   * support catalog's withdrawal ticket types (one per graph, so its cache is shared), the payment systems
   * use case with the toolbar's split title, the form use case (a new one per screen).
   */
  public final Provider<IWithdrawalRepository> withdrawalRepositoryProvider;

  public final Provider<IWithdrawalFacilitiesUC> withdrawalFacilitiesUCProvider;

  public final Provider<IWithdrawalFormUC> withdrawalFormUCProvider;

  /** The form's bank and office search (BankSearchModule's data source). */
  public final Provider<IFormSearchDataSource> formSearchDataSourceProvider;

  /** The withdrawal forms' support ticket requests: their submits and their files' uploads. */
  public final Provider<ICustomerSupportFormDataSource> customerSupportFormDataSourceProvider;

  @SuppressWarnings("unchecked")
  public PaymentsGraph(
      Provider<OkHttpClient.Builder> httpClientBuilderProvider,
      Provider<GsonBuilder> gsonBuilderProvider,
      Provider<LoadBalancerHolder> loadBalancerHolderProvider,
      Provider<ISessionNetworkingProxy> sessionProxyProvider,
      Provider<IClock> clockProvider,
      Provider<IDeviceInfo> deviceInfoProvider,
      Provider<IThemeManager> themeManagerProvider,
      Provider<IProfileController.Updater> profileUpdaterProvider,
      Provider<IProfileSettingsController.Updater> profileSettingsUpdaterProvider,
      Provider<ISchedulerProvider> schedulerProvider,
      Provider<IAppFeatures> appFeaturesProvider,
      Provider<ICustomerSupportDataSource> withdrawalSupportDataSourceProvider) {
    this.depositDataSourceProvider = (Provider) DoubleCheck.provider(() -> new DepositDataSource(
        httpClientBuilderProvider.get(), gsonBuilderProvider.get(), loadBalancerHolderProvider.get(),
        sessionProxyProvider.get(), clockProvider.get(), deviceInfoProvider.get()));
    this.depositRepositoryProvider = (Provider) DoubleCheck.provider(DepositRepositoryModule_ProvideRepositoryFactory.create(
        new DepositRepositoryModule(), depositDataSourceProvider));
    this.withdrawalDataSourceProvider = (Provider) DoubleCheck.provider(() -> new WithdrawalDataSource(
        httpClientBuilderProvider.get(), gsonBuilderProvider.get(), loadBalancerHolderProvider.get(),
        sessionProxyProvider.get(), clockProvider.get(), deviceInfoProvider.get()));
    this.paymentsToolbarSplitTitleUCProvider = (Provider) DoubleCheck.provider(PaymentsToolbarSplitTitleUC::new);
    this.depositFacilitiesUCProvider = (Provider) DoubleCheck.provider(
        DepositFacilitiesUCModule_ProvidePaymentFacilitiesUCFactory.create(new DepositFacilitiesUCModule(),
            depositRepositoryProvider, schedulerProvider, paymentsToolbarSplitTitleUCProvider, appFeaturesProvider));
    this.cardsSettingsDataSourceProvider = (Provider) DoubleCheck.provider(CardsSettingsDataSource_Factory.create(
        httpClientBuilderProvider, gsonBuilderProvider, loadBalancerHolderProvider, sessionProxyProvider,
        clockProvider, deviceInfoProvider, themeManagerProvider));
    this.cardWalletRepositoryProvider = (Provider) DoubleCheck.provider(
        DepositSettingsCardWalletRepository_Factory.create(cardsSettingsDataSourceProvider));
    this.depositFormUCProvider = DepositFormUCModule_ProvideDepositFormUCFactory.create(new DepositFormUCModule(),
        depositRepositoryProvider, schedulerProvider, themeManagerProvider, cardWalletRepositoryProvider);
    this.receiptRepositoryProvider = (Provider) DoubleCheck.provider(
        DepositSettingsReceiptRepository_Factory.create(profileUpdaterProvider, profileSettingsUpdaterProvider));
    this.formSearchDataSourceProvider = DoubleCheck.provider(BankSearchModule_ProvideFormSearchDataSourceFactory.create(
        new BankSearchModule(), httpClientBuilderProvider, gsonBuilderProvider, loadBalancerHolderProvider,
        sessionProxyProvider, clockProvider, deviceInfoProvider));
    this.withdrawalRepositoryProvider = DoubleCheck.provider(WithdrawalRepositoryModule_ProvideRepositoryFactory.create(
        new WithdrawalRepositoryModule(), depositDataSourceProvider, withdrawalDataSourceProvider,
        withdrawalSupportDataSourceProvider));
    this.withdrawalFacilitiesUCProvider = WithdrawalFacilitiesUCModule_ProvideWithdrawalFacilitiesUCFactory.create(
        new WithdrawalFacilitiesUCModule(), withdrawalRepositoryProvider, schedulerProvider,
        paymentsToolbarSplitTitleUCProvider, appFeaturesProvider);
    this.withdrawalFormUCProvider = WithdrawalFormUCModule_ProvideWithdrawalFormUCFactory.create(
        new WithdrawalFormUCModule(), withdrawalRepositoryProvider, schedulerProvider, themeManagerProvider,
        cardWalletRepositoryProvider);
    this.customerSupportFormDataSourceProvider = (Provider) DoubleCheck.provider(() -> new CustomerSupportFormDataSource(
        httpClientBuilderProvider.get(), gsonBuilderProvider.get(), loadBalancerHolderProvider.get(),
        sessionProxyProvider.get(), clockProvider.get(), deviceInfoProvider.get()));
  }

  /**
   * Registers the favourite sums settings' view model (on its dialog's saved state, which holds the
   * payload) with the profile's settings and currency, and the dialog's injector (its base's router).
   */
  public void registerScreens(BettingAppComponent component,
      Provider<IProfileSettingsController> profileSettingsControllerProvider,
      Provider<IProfileController> profileControllerProvider,
      Provider<ICurrencyFormatter> currencyFormatterProvider,
      Provider<ISchedulerProvider> schedulerProvider) {
    component.viewModelFactory().registerWithSavedState(PaymentsFavSumsSettingsViewModel.class,
        (ViewModelFactory.SavedStateProvider<PaymentsFavSumsSettingsViewModel>) handle ->
            PaymentsFavSumsSettingsViewModel_Factory.newInstance(profileSettingsControllerProvider.get(),
                profileControllerProvider.get(), currencyFormatterProvider.get(), new ScopesProvider(),
                schedulerProvider.get(), handle));
    FragmentGraph.registerInjector(PaymentsFavSumsSettingsDialogFragment.class, graph ->
        BaseBareBottomSheetDialogFragment_MembersInjector.create(graph.routerProvider())::injectMembers);
  }
}
