package com.meldalor.payments.impl.fon.ui.viewmodel.child

import com.meldalor.payments.commons.ui.routing.PaymentFormControllerUIEvent
import com.meldalor.payments.commons.ui.routing.PaymentRoutingEvent
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Обработка редиректа Zalvovik: выбор между ZalvovikScreenRedirect (экран SDK)
 * и FormPage (web-форма КУПИС).
 *
 * Если ZALVOVIK SDK-сервер недоступен или его доступность не получена за 10s, отдаём web-форму из uiEvent.url
 * вместо экрана SDK; url=null в ZalvovikRedirect → всегда ZalvovikScreenRedirect.
 */
internal suspend fun DepositViewModel.handleZalvovikRedirect(
    uiEvent: PaymentFormControllerUIEvent.ZalvovikRedirect,
) {
    // Waits for the first present availability value, skipping empty ones; no value within 10
    // seconds counts as unavailable.
    val zalvovikAvailable =
        withTimeoutOrNull(10.seconds) {
            UnwrappedSomeFlow(
                SomeOnlyFlow(zalvovikEndpointAvailabilityRepository.zalvovikSdkServerAvailability)
            ).first()
        } ?: false
    val zalvovikFormUrl = uiEvent.url
    // The web form is used only when a url exists and the SDK is unavailable; an available SDK
    // always wins over the url.
    if (zalvovikFormUrl != null && !zalvovikAvailable) {
        router.acceptRoutingEvent(
            PaymentRoutingEvent.WebPageRedirect.FormPage(
                facilityID = uiEvent.facilityID,
                rid = uiEvent.rid,
                url = zalvovikFormUrl,
                isExternal = uiEvent.isExternal,
            )
        )
    } else {
        router.acceptRoutingEvent(
            PaymentRoutingEvent.ZalvovikScreenRedirect(
                facilityID = uiEvent.facilityID,
                rid = uiEvent.rid,
            )
        )
    }
}
