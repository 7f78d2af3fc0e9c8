/*
 * Supplies the payment web page's view model to Dagger and keeps it in the
 * PaymentWebPageFragment's ViewModel store. The factory lambda runs only when that store has no
 * PaymentWebPageViewModel yet.
 */
package com.meldalor.payments.impl.fon.di.module.child

import androidx.lifecycle.ViewModelProviders

import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.ui.viewmodel.factory.SimpleViewModelFactory
import com.meldalor.payments.commons.domain.repository.IZalvovikEndpointAvailabilityRepository
import com.meldalor.payments.commons.ui.routing.IPaymentRouter
import com.meldalor.payments.impl.fon.ui.view.child.PaymentWebPageFragment
import com.meldalor.payments.impl.fon.ui.viewmodel.child.IPaymentWebPageViewModel
import com.meldalor.payments.impl.fon.ui.viewmodel.child.PaymentWebPageViewModel

import dagger.Module
import dagger.Provides

import javax.inject.Named

/**
 * Holds no state, and its provider has no Dagger scope, so only the fragment's store keeps one
 * instance alive.
 */
@Module
class PaymentWebPageModule {

    /**
     * The scopes provider resolves only under the child_fragment_scopes_provider name. Arguments
     * are positional, so their order must follow the PaymentWebPageViewModel constructor.
     */
    @Provides
    fun provideViewModel(
        fragment: PaymentWebPageFragment,
        zalvovikEndpointAvailabilityRepository: IZalvovikEndpointAvailabilityRepository,
        router: IPaymentRouter,
        @Named("child_fragment_scopes_provider") scopesProvider: IScopesProvider,
        schedulersProvider: ISchedulerProvider
    ): IPaymentWebPageViewModel =
        ViewModelProviders.of(
            fragment,
            SimpleViewModelFactory(
                SimpleViewModelFactory.Provider(PaymentWebPageViewModel::class.java) { PaymentWebPageViewModel(
                    fragment.payload,
                    zalvovikEndpointAvailabilityRepository,
                    router,
                    scopesProvider,
                    schedulersProvider
                ) }
            )
        ).get(PaymentWebPageViewModel::class.java)
}
