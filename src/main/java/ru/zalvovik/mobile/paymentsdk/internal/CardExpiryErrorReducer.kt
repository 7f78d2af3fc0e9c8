/*
 * Returns a copy of the new-card view state with the expiry-date error resource set.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.R

internal val CardExpiryErrorReducer =
    { it: NewCardViewState ->
        it.copy(
            cardExpirationDateError = R.string.cp_card_expiry_date_error,
        )
    }
