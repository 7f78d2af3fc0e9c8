/*
 * Resolves a PaymentFavSwitchingException to the same errorFacilitiesNotRetrieved string as the
 * add-side class, via the repository's strConfig; other throwables map to null.
 */
package com.meldalor.payments.commons.domain.repository

import android.content.Context
import com.meldalor.payments.commons.domain.exception.PaymentFavSwitchingException

internal class RemoveFacilitiesNotRetrievedErrorMessage(
    private val repository: WithdrawalRepository
) : (Throwable, Context) -> String? {
    override fun invoke(throwable: Throwable, context: Context): String? {
        return when (throwable) {
            is PaymentFavSwitchingException -> context.getString(repository.strConfig.errorFacilitiesNotRetrieved)
            else -> null
        }
    }
}
