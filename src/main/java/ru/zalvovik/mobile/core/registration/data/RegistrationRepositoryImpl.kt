/*
 * Implements the registration repository by turning each call into one GET or POST through the
 * shared HTTP client. The payment id is fixed at construction, and three of the four calls send it
 * as a header.
 */
package ru.zalvovik.mobile.core.registration.data

import ru.zalvovik.mobile.core.httpclient.ZalvovikHttpClient
import ru.zalvovik.mobile.core.message.domain.SendMessageResponse
import ru.zalvovik.mobile.core.registration.domain.ContinueRegistrationRequest
import ru.zalvovik.mobile.core.registration.domain.CustomerInfo
import ru.zalvovik.mobile.core.registration.domain.FormValidationRequest

internal class RegistrationRepositoryImpl(
    private val paymentId: String,
    private val zalvovikHttpClient: ZalvovikHttpClient,
) : RegistrationRepository {

    override suspend fun getCustomerInfo(): CustomerInfo =
        zalvovikHttpClient.get(
            path = "/registration/customerInfo",
            paymentIdHeader = paymentId,
        )

    /**
     * The result is typed Unit, so no response data reaches the caller.
     */
    override suspend fun continueRegistration(continueRegistrationRequest: ContinueRegistrationRequest): Unit =
        zalvovikHttpClient.post(
            path = "/registration/continue",
            body = continueRegistrationRequest,
            paymentIdHeader = paymentId,
        )

    /**
     * Passes Unit as the body because this call has no fields of its own. The path and the payment
     * id header are all that describe it.
     */
    override suspend fun sendMessage(): SendMessageResponse =
        zalvovikHttpClient.post(
            path = "/registration/sendMessage",
            body = Unit,
            paymentIdHeader = paymentId,
        )

    /**
     * No paymentIdHeader is passed, unlike in the other three calls, so this request is not tied
     * to the payment id.
     */
    override suspend fun validateForm(request: FormValidationRequest): Unit =
        zalvovikHttpClient.post(
            path = "/registration/formValidation",
            body = request,
        )
}
