/*
 * Reducer that sets the expiration month to text and the date error to cp_empty.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.R

internal fun replaceText(text: String): (NewCardViewState) -> NewCardViewState =
    { it.copy(expirationMonth = text, cardExpirationDateError = R.string.cp_empty) }
