/*
 * Decides on construction which URL the payment web page should show and publishes it through the
 * url LiveData. A URL the repository reports as ZALVOVIK is parsed, then a coroutine on the IO
 * dispatcher suspends until the availability flow emits a Some host. It then moves the URL onto
 * that endpoint's host. Any other URL is posted straight away. Routing events sent to this view
 * model go directly to the router.
 */
package com.meldalor.payments.impl.fon.ui.viewmodel.child

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.data.Some
import com.solrerix.core.common.data.UrlData
import com.solrerix.core.common.ext.toOptional
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.payments.api.ui.data.PaymentWebPagePayload
import com.meldalor.payments.commons.domain.model.IndexedHost
import com.meldalor.payments.commons.domain.repository.IZalvovikEndpointAvailabilityRepository
import com.meldalor.payments.commons.ui.routing.IPaymentRouter
import com.meldalor.payments.commons.ui.routing.IPaymentRouterEventProducer
import com.meldalor.payments.commons.ui.routing.PaymentRoutingEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Resolves the URL the payment web page loads. A ZALVOVIK URL is moved onto the first available ZALVOVIK
 * endpoint host; any other URL is used unchanged.
 */
internal class PaymentWebPageViewModel(
    private val payload: PaymentWebPagePayload,
    private val zalvovikEndpointAvailabilityRepository: IZalvovikEndpointAvailabilityRepository,
    private val router: IPaymentRouter,
    scopesProvider: IScopesProvider,
    schedulersProvider: ISchedulerProvider,
) : BaseViewModel(scopesProvider, schedulersProvider), IPaymentWebPageViewModel, IPaymentRouterEventProducer {

    /**
     * Starts as None, so observers see no URL until one is posted. postValue is used because the
     * ZALVOVIK branch sets it from an IO-dispatcher coroutine.
     */
    override val url: MutableLiveData<Optional<String>> = MutableLiveData(None)

    init {
        // Runs during construction, so resolution starts before any observer attaches.
        initAvailableUrl()
    }

    private fun initAvailableUrl() {
        if (zalvovikEndpointAvailabilityRepository.isUrlBelongsZalvovik(payload.url)) {
            // May return null. Then every later value built from it is null too.
            val currentUrlData = UrlData.parse(payload.url)
            Timber.tag("ZALVOVIK").d("PaymentWebFragment url:" + currentUrlData?.fullUrl)
            viewModelScope.launch(Dispatchers.IO) {
                Timber.tag("ZALVOVIK").d("PaymentWebFragment getAvailableUrl")
                // Waits for the first available ZALVOVIK endpoint
                val zalvovikEndpoint = zalvovikEndpointAvailabilityRepository.zalvovikEndpointAvailability
                    .filter { it is Some<IndexedHost> }
                    .map { (it as Some<IndexedHost>).value }
                    .first()
                val endpointUrl = zalvovikEndpoint.urlData

                Timber.tag("ZALVOVIK").d("PaymentWebFragment availableUrl:" + endpointUrl.fullUrl)
                // If the hosts already match, the parsed URL is kept as it is. For example, with a
                // current host a.example and an endpoint host b.example, the copy gets host and
                // authority b.example while keeping the rest of the URL.
                val resultedUrl = if (endpointUrl.host == currentUrlData?.host) currentUrlData
                else currentUrlData?.copy(host = endpointUrl.host, authority = endpointUrl.host)
                Timber.tag("ZALVOVIK").d("PaymentWebFragment finalUrl:" + resultedUrl?.fullUrl)

                url.postValue(resultedUrl?.fullUrl.toOptional())
            }
        } else {
            Timber.tag("ZALVOVIK").d("PaymentWebFragment NO ZALVOVIK URL:" + payload.url)
            url.postValue(payload.url.toOptional())
        }
    }

    /**
     * Forwards each event to the injected router unchanged.
     */
    override fun acceptRoutingEvent(event: PaymentRoutingEvent) {
        router.acceptRoutingEvent(event)
    }
}
