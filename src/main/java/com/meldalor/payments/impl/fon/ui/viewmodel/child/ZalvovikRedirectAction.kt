package com.meldalor.payments.impl.fon.ui.viewmodel.child

import com.meldalor.payments.commons.ui.routing.PaymentFormControllerUIEvent
import com.meldalor.payments.commons.ui.routing.PaymentRoutingEvent
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Sends a web form redirect or a ZALVOVIK screen redirect, depending on SDK server availability.
 */
internal class ZalvovikRedirectAction(
    private val uiEvent: PaymentFormControllerUIEvent.ZalvovikRedirect,
    private val viewModel: WithdrawalViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Falls back to "unavailable" when no answer arrives in time
        val zalvovikAvailability = withTimeoutOrNull(timeout = 10.seconds) {
            // first() waits for the first Some, so a stream of only None values also ends in the
            // fallback.
            SomeValueFlow(
                SomePresenceFlow(
                    viewModel.zalvovikEndpointAvailabilityRepository
                        .zalvovikSdkServerAvailability,
                ),
            ).first()
        } ?: false

        // The local copy lets url smart-cast to non-null below.
        val url = uiEvent.url
        if (url != null && !zalvovikAvailability) {
            viewModel.acceptRoutingEvent(
                PaymentRoutingEvent.WebPageRedirect.FormPage(
                    uiEvent.facilityID,
                    uiEvent.rid,
                    url,
                    uiEvent.isExternal,
                ),
            )
        } else {
            // Also taken when url is null, even if ZALVOVIK was reported unavailable.
            viewModel.acceptRoutingEvent(
                PaymentRoutingEvent.ZalvovikScreenRedirect(
                    uiEvent.facilityID,
                    uiEvent.rid,
                ),
            )
        }
    }
}
