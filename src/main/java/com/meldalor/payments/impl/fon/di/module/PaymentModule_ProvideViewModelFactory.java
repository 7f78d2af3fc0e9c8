/*
 * Builds the payment view model by holding eighteen providers plus a PaymentModule, resolving each
 * provider inside get() and passing the values through the static provideViewModel to the module's
 * own provideViewModel. The same eighteen inputs appear in one fixed order in the constructor,
 * create, get and provideViewModel, and all four lists have to be edited together when an input is
 * added, removed or moved. The static method lets a caller that already holds resolved values skip
 * the providers while keeping the null check.
 */
package com.meldalor.payments.impl.fon.di.module;

import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.clock.api.IClock;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.money.api.domain.ICurrencyFormatter;
import com.meldalor.core.profile.api.domain.IProfileController;
import com.meldalor.core.session.api.domain.ISessionController;
import com.meldalor.ident.api.domain.controller.IVerificationController;
import com.meldalor.inappmessaging.api.domain.usecase.IInAppMessagingPopupsUC;
import com.meldalor.payments.commons.domain.repository.IZalvovikEndpointAvailabilityRepository;
import com.meldalor.payments.commons.domain.usecase.IPaymentsToolbarSplitTitleUC;
import com.meldalor.payments.commons.ui.routing.IPaymentRouter;
import com.meldalor.payments.commons.ui.util.IPaymentCommunicator;
import com.meldalor.payments.commons.ui.util.IPaymentDataAccumulator;
import com.meldalor.payments.impl.fon.ui.view.PaymentFragment;
import com.meldalor.payments.impl.fon.ui.viewmodel.IPaymentViewModel;
import com.meldalor.tickets.commons.network.support.ICustomerSupportDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Assembles the payment view model from the fragment, routing, session, profile, verification,
 * formatting, async, configuration, support and ZALVOVIK inputs via PaymentModule. Every get()
 * resolves all eighteen providers and calls the module again; any reuse of a view model must come
 * from the module or from the caller.
 */
public final class PaymentModule_ProvideViewModelFactory
    implements Factory<IPaymentViewModel> {
  /**
   * Module that performs the construction; this factory only gathers its arguments and adds the
   * null check, so what the view model does is decided in PaymentModule.provideViewModel.
   */
  private final PaymentModule module;

  /**
   * Resolved first in get(); the router comes from its own provider right after, so this fragment
   * and the router's fragment are the same object only if the graph makes them so.
   */
  private final Provider<PaymentFragment> fragmentProvider;

  /**
   * Resolved second, after the fragment and before the data accumulator; its value reaches the
   * module unchanged as the router argument.
   */
  private final Provider<IPaymentRouter> routerProvider;

  /**
   * The accumulator and the communicator are pulled from separate providers, so this factory does
   * not tie them to each other or to the fragment.
   */
  private final Provider<IPaymentDataAccumulator> dataAccumulatorProvider;

  private final Provider<IPaymentCommunicator> paymentCommunicatorProvider;

  private final Provider<IProfileController.Watcher> profileWatcherProvider;

  /**
   * Wildcard type arguments: the factory never inspects this watcher or the updater below, so it
   * needs no concrete verification types and passes them through unchanged.
   */
  private final Provider<IVerificationController.Watcher<?, ?>> verificationWatcherProvider;

  private final Provider<IVerificationController.Updater<?, ?>> verificationUpdaterProvider;

  /**
   * Session updater, unlike the profile provider above it, which yields a Watcher; both go to the
   * module as they come.
   */
  private final Provider<ISessionController.Updater> sessionUpdaterProvider;

  private final Provider<ICurrencyFormatter> currencyFormatterProvider;

  /**
   * Provider of an IScopesProvider, distinct from the ISchedulerProvider provider that follows;
   * both are resolved to values before reaching the module, where they are passed in this same
   * order.
   */
  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<ISchedulerProvider> schedulersProvider;

  /**
   * Feature configuration is resolved per get(), so the module sees the IAppFeatures value the
   * provider gives when the view model is built, not when this factory was created.
   */
  private final Provider<IAppFeatures> appFeaturesProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<IPaymentsToolbarSplitTitleUC> paymentsToolbarSplitTitleUCProvider;

  private final Provider<IInAppMessagingPopupsUC> inAppMessagingPopupsUCProvider;

  private final Provider<ICustomerSupportDataSource> customerSupportDataSourceProvider;

  /**
   * Bound by PaymentModule_ProvideZalvovikEndpointAvailabilityRepositoryFactory in this module, so
   * building the view model also builds that repository with its Context and SDK manager inputs.
   */
  private final Provider<IZalvovikEndpointAvailabilityRepository>
      zalvovikEndpointAvailabilityRepositoryProvider;

  /**
   * Last in every parameter list; it is resolved only after the ZALVOVIK repository, so a failure
   * while building that repository stops get() before the clock is asked.
   */
  private final Provider<IClock> clockProvider;

  /**
   * Only stores the module and the providers; none is called here, so a provider that cannot yet
   * supply a value causes no failure until get().
   */
  public PaymentModule_ProvideViewModelFactory(
      PaymentModule module,
      Provider<PaymentFragment> fragmentProvider,
      Provider<IPaymentRouter> routerProvider,
      Provider<IPaymentDataAccumulator> dataAccumulatorProvider,
      Provider<IPaymentCommunicator> paymentCommunicatorProvider,
      Provider<IProfileController.Watcher> profileWatcherProvider,
      Provider<IVerificationController.Watcher<?, ?>> verificationWatcherProvider,
      Provider<IVerificationController.Updater<?, ?>> verificationUpdaterProvider,
      Provider<ISessionController.Updater> sessionUpdaterProvider,
      Provider<ICurrencyFormatter> currencyFormatterProvider,
      Provider<IScopesProvider> scopesProvider,
      Provider<ISchedulerProvider> schedulersProvider,
      Provider<IAppFeatures> appFeaturesProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IPaymentsToolbarSplitTitleUC> paymentsToolbarSplitTitleUCProvider,
      Provider<IInAppMessagingPopupsUC> inAppMessagingPopupsUCProvider,
      Provider<ICustomerSupportDataSource> customerSupportDataSourceProvider,
      Provider<IZalvovikEndpointAvailabilityRepository> zalvovikEndpointAvailabilityRepositoryProvider,
      Provider<IClock> clockProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
    this.routerProvider = routerProvider;
    this.dataAccumulatorProvider = dataAccumulatorProvider;
    this.paymentCommunicatorProvider = paymentCommunicatorProvider;
    this.profileWatcherProvider = profileWatcherProvider;
    this.verificationWatcherProvider = verificationWatcherProvider;
    this.verificationUpdaterProvider = verificationUpdaterProvider;
    this.sessionUpdaterProvider = sessionUpdaterProvider;
    this.currencyFormatterProvider = currencyFormatterProvider;
    this.scopesProvider = scopesProvider;
    this.schedulersProvider = schedulersProvider;
    this.appFeaturesProvider = appFeaturesProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.paymentsToolbarSplitTitleUCProvider = paymentsToolbarSplitTitleUCProvider;
    this.inAppMessagingPopupsUCProvider = inAppMessagingPopupsUCProvider;
    this.customerSupportDataSourceProvider = customerSupportDataSourceProvider;
    this.zalvovikEndpointAvailabilityRepositoryProvider = zalvovikEndpointAvailabilityRepositoryProvider;
    this.clockProvider = clockProvider;
  }

  @Override
  public IPaymentViewModel get() {
    // Each call resolves all eighteen providers in declared order, because Java evaluates
    // arguments left to right; an exception from one provider skips the rest and the module call.
    // Example: if the customer support data source provider throws, the ZALVOVIK repository and
    // clock providers are never asked and no view model is made.
    return provideViewModel(
        module,
        fragmentProvider.get(),
        routerProvider.get(),
        dataAccumulatorProvider.get(),
        paymentCommunicatorProvider.get(),
        profileWatcherProvider.get(),
        verificationWatcherProvider.get(),
        verificationUpdaterProvider.get(),
        sessionUpdaterProvider.get(),
        currencyFormatterProvider.get(),
        scopesProvider.get(),
        schedulersProvider.get(),
        appFeaturesProvider.get(),
        appMetaInfoProvider.get(),
        paymentsToolbarSplitTitleUCProvider.get(),
        inAppMessagingPopupsUCProvider.get(),
        customerSupportDataSourceProvider.get(),
        zalvovikEndpointAvailabilityRepositoryProvider.get(),
        clockProvider.get());
  }

  /**
   * Static equivalent of the constructor, taking the providers in the same order; it also calls
   * none of them.
   */
  public static PaymentModule_ProvideViewModelFactory create(
      PaymentModule module,
      Provider<PaymentFragment> fragmentProvider,
      Provider<IPaymentRouter> routerProvider,
      Provider<IPaymentDataAccumulator> dataAccumulatorProvider,
      Provider<IPaymentCommunicator> paymentCommunicatorProvider,
      Provider<IProfileController.Watcher> profileWatcherProvider,
      Provider<IVerificationController.Watcher<?, ?>> verificationWatcherProvider,
      Provider<IVerificationController.Updater<?, ?>> verificationUpdaterProvider,
      Provider<ISessionController.Updater> sessionUpdaterProvider,
      Provider<ICurrencyFormatter> currencyFormatterProvider,
      Provider<IScopesProvider> scopesProvider,
      Provider<ISchedulerProvider> schedulersProvider,
      Provider<IAppFeatures> appFeaturesProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IPaymentsToolbarSplitTitleUC> paymentsToolbarSplitTitleUCProvider,
      Provider<IInAppMessagingPopupsUC> inAppMessagingPopupsUCProvider,
      Provider<ICustomerSupportDataSource> customerSupportDataSourceProvider,
      Provider<IZalvovikEndpointAvailabilityRepository> zalvovikEndpointAvailabilityRepositoryProvider,
      Provider<IClock> clockProvider) {
    return new PaymentModule_ProvideViewModelFactory(
        module,
        fragmentProvider,
        routerProvider,
        dataAccumulatorProvider,
        paymentCommunicatorProvider,
        profileWatcherProvider,
        verificationWatcherProvider,
        verificationUpdaterProvider,
        sessionUpdaterProvider,
        currencyFormatterProvider,
        scopesProvider,
        schedulersProvider,
        appFeaturesProvider,
        appMetaInfoProvider,
        paymentsToolbarSplitTitleUCProvider,
        inAppMessagingPopupsUCProvider,
        customerSupportDataSourceProvider,
        zalvovikEndpointAvailabilityRepositoryProvider,
        clockProvider);
  }

  /**
   * The arguments here are already-resolved values, not javax Providers, even where the names end
   * in Provider, such as scopesProvider and schedulersProvider.
   */
  public static IPaymentViewModel provideViewModel(
      PaymentModule instance,
      PaymentFragment fragment,
      IPaymentRouter router,
      IPaymentDataAccumulator dataAccumulator,
      IPaymentCommunicator paymentCommunicator,
      IProfileController.Watcher profileWatcher,
      IVerificationController.Watcher<?, ?> verificationWatcher,
      IVerificationController.Updater<?, ?> verificationUpdater,
      ISessionController.Updater sessionUpdater,
      ICurrencyFormatter currencyFormatter,
      IScopesProvider scopesProvider,
      ISchedulerProvider schedulersProvider,
      IAppFeatures appFeatures,
      IAppMetaInfo appMetaInfo,
      IPaymentsToolbarSplitTitleUC paymentsToolbarSplitTitleUC,
      IInAppMessagingPopupsUC inAppMessagingPopupsUC,
      ICustomerSupportDataSource customerSupportDataSource,
      IZalvovikEndpointAvailabilityRepository zalvovikEndpointAvailabilityRepository,
      IClock clock) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so a view
    // model from this factory is never null.
    return Preconditions.checkNotNullFromProvides(
        instance.provideViewModel(
            fragment,
            router,
            dataAccumulator,
            paymentCommunicator,
            profileWatcher,
            verificationWatcher,
            verificationUpdater,
            sessionUpdater,
            currencyFormatter,
            scopesProvider,
            schedulersProvider,
            appFeatures,
            appMetaInfo,
            paymentsToolbarSplitTitleUC,
            inAppMessagingPopupsUC,
            customerSupportDataSource,
            zalvovikEndpointAvailabilityRepository,
            clock));
  }
}
