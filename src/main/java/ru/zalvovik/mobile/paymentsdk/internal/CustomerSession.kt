package ru.zalvovik.mobile.paymentsdk.internal

/**
 * The splash's mark of the customer's session: set when the backend answers that the customer is
 * not valid (invalid customer), cleared before the customer is sent to sign in again.
 */
internal object CustomerSession {
    @Volatile
    var invalidCustomer: Boolean = false
}

internal fun setSession(invalidCustomer: Boolean) {
    CustomerSession.invalidCustomer = invalidCustomer
}
