/*
 * Builds the payment screen's dependency graph for Dagger. The injected Fragment is narrowed to
 * PaymentFragment, and its payload seeds both the router and the view model. The router, data
 * accumulator, communicator and endpoint-availability repository are built here and handed into
 * PaymentViewModel. That view model is created through a factory and kept in the fragment's
 * ViewModelStore. The deposit, withdrawal and web-page child components are declared here so they
 * can be created beneath whichever graph installs this module.
 */
package com.meldalor.payments.impl.fon.di.module

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.meldalor.analytics.api.domain.controller.IAnalyticsController
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.ui.viewmodel.factory.SimpleViewModelFactory
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.ident.api.domain.controller.IVerificationController
import com.meldalor.inappmessaging.api.domain.usecase.IInAppMessagingPopupsUC
import com.meldalor.payments.commons.IZalvovikSdkManager
import com.meldalor.payments.commons.domain.repository.ZalvovikEndpointAvailabilityRepository
import com.meldalor.payments.commons.domain.repository.IZalvovikEndpointAvailabilityRepository
import com.meldalor.payments.commons.domain.usecase.IPaymentsToolbarSplitTitleUC
import com.meldalor.payments.commons.ui.routing.IPaymentRouter
import com.meldalor.payments.commons.ui.routing.PaymentRouter
import com.meldalor.payments.commons.ui.util.IPaymentCommunicator
import com.meldalor.payments.commons.ui.util.IPaymentDataAccumulator
import com.meldalor.payments.commons.ui.util.PaymentCommunicator
import com.meldalor.payments.commons.ui.util.PaymentDataAccumulator
import com.meldalor.payments.impl.fon.di.component.child.DepositComponent
import com.meldalor.payments.impl.fon.di.component.child.PaymentWebPageComponent
import com.meldalor.payments.impl.fon.di.component.child.WithdrawalComponent
import com.meldalor.payments.impl.fon.ui.view.PaymentFragment
import com.meldalor.payments.impl.fon.ui.viewmodel.IPaymentViewModel
import com.meldalor.payments.impl.fon.ui.viewmodel.PaymentViewModel
import com.meldalor.tickets.commons.network.support.ICustomerSupportDataSource
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Named

/**
 * Listing these subcomponents makes their builders injectable from the parent graph, and lets them
 * reuse the bindings this module provides.
 */
@Module(
    subcomponents = [
        DepositComponent::class,
        WithdrawalComponent::class,
        PaymentWebPageComponent::class
    ]
)
class PaymentModule {

    /**
     * The cast throws ClassCastException if the bound Fragment is any other type, so this module
     * only fits graphs built for a PaymentFragment.
     */
    @Provides
    fun providePaymentFragment(fragment: Fragment): PaymentFragment = fragment as PaymentFragment

    /**
     * This binding has no scope annotation, so each request builds a new PaymentRouter from the
     * fragment's payload as it stands at that moment.
     */
    @Provides
    fun provideRouter(fragment: PaymentFragment): IPaymentRouter = PaymentRouter(fragment.payload)

    /**
     * With no scope, every injection point gets its own PaymentDataAccumulator, so state is shared
     * only where a single instance is passed along, as into the view model below.
     */
    @Provides
    fun provideDataAccumulator(): IPaymentDataAccumulator = PaymentDataAccumulator()

    @Provides
    fun providePaymentCommunicator(): IPaymentCommunicator = PaymentCommunicator()

    @Provides
    fun provideZalvovikEndpointAvailabilityRepository(
        appFeatures: IAppFeatures,
        zalvovikSdkManager: IZalvovikSdkManager,
        analyticsController: IAnalyticsController,
        @ApplicationContext context: Context
    ): IZalvovikEndpointAvailabilityRepository {
        return ZalvovikEndpointAvailabilityRepository(
            appFeatures = appFeatures,
            zalvovikSdkManager = zalvovikSdkManager,
            context = context,
            analyticsController = analyticsController
        )
    }

    @Provides
    fun provideViewModel(
        fragment: PaymentFragment,
        router: IPaymentRouter,
        dataAccumulator: IPaymentDataAccumulator,
        paymentCommunicator: IPaymentCommunicator,
        profileWatcher: IProfileController.Watcher,
        verificationWatcher: IVerificationController.Watcher<*, *>,
        verificationUpdater: IVerificationController.Updater<*, *>,
        sessionUpdater: ISessionController.Updater,
        currencyFormatter: ICurrencyFormatter,
        @Named("fragment_scopes_provider") scopesProvider: IScopesProvider,
        schedulersProvider: ISchedulerProvider,
        appFeatures: IAppFeatures,
        appMetaInfo: IAppMetaInfo,
        paymentsToolbarSplitTitleUC: IPaymentsToolbarSplitTitleUC,
        inAppMessagingPopupsUC: IInAppMessagingPopupsUC,
        @Named("withdraw") customerSupportDataSource: ICustomerSupportDataSource,
        zalvovikEndpointAvailabilityRepository: IZalvovikEndpointAvailabilityRepository,
        clock: IClock,
    ): IPaymentViewModel {

        // The provider lambda runs only when the fragment's ViewModelStore holds no
        // PaymentViewModel yet. On later calls, such as after a configuration change, the stored
        // instance is returned and the dependencies passed in on this call go unused.
        val factory = SimpleViewModelFactory(
            SimpleViewModelFactory.Provider(PaymentViewModel::class.java) {

                // The payload is read from the fragment when the view model is first created,
                // which is the same source the router binding uses.
                PaymentViewModel(
                    payload = fragment.payload,
                    router = router,
                    dataAccumulator = dataAccumulator,
                    paymentCommunicator = paymentCommunicator,
                    profileWatcher = profileWatcher,
                    verificationWatcher = verificationWatcher,
                    sessionUpdater = sessionUpdater,
                    verificationUpdater = verificationUpdater,
                    currencyFormatter = currencyFormatter,
                    scopesProvider = scopesProvider,
                    schedulersProvider = schedulersProvider,
                    appFeatures = appFeatures,
                    appMetaInfo = appMetaInfo,
                    paymentsToolbarSplitTitleUC = paymentsToolbarSplitTitleUC,
                    inAppMessagingPopupsUC = inAppMessagingPopupsUC,
                    customerSupportDataSource = customerSupportDataSource,
                    zalvovikEndpointAvailabilityRepository = zalvovikEndpointAvailabilityRepository,
                    clock = clock
                )
            }
        )

        // The view model lives as long as the fragment's ViewModelStore and is exposed only
        // through IPaymentViewModel.
        return ViewModelProviders.of(fragment, factory).get(PaymentViewModel::class.java)
    }

}
