/*
 * Fetches the current action for one payment from the payment-actions API. Each call sends the
 * payment id, the session token, the stored auth token and an optional email-confirmation grant
 * token. The grant token is set from outside and can change between fetches.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.domain.PaymentAction

internal class PaymentActionFetcher(
    private val paymentId: String,
    private val paymentActionsApiService: PaymentActionApi,
    private val emailConfirmationTokenStorage: TokenStorage,
) {

    /**
     * Volatile, so a token set on one thread is visible to a fetch that runs on another thread.
     */
    @Volatile private var emailConfirmationToken: String? = null

    fun setEmailConfirmationToken(emailConfirmationToken: String?) {
        this.emailConfirmationToken = emailConfirmationToken
    }

    internal suspend fun fetchPaymentAction(): PaymentAction {
        val emailConfirmationTokenResponse = paymentActionsApiService.fetchPaymentAction(
            paymentId = paymentId,
            grantToken = emailConfirmationToken,
            accessToken = SessionStorage.sessionToken,
            emailChangeGrantToken = null,
            authToken = emailConfirmationTokenStorage.token,
        )

        // Throws NullPointerException when the response carries no data.
        return emailConfirmationTokenResponse.responseData!!
    }
}
