package com.meldalor.payments.commons.network.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A bank found by the form's bank search (`account/api/v3/search/banks`): its id and its data
 * fields (name, BIC, ...) by name.
 */
@Parcelize
data class BankItemDTO(
    val id: Int,
    val data: Map<String, String>? = null,
) : Parcelable {
    /** The caption of the bank: its [field]; the id when it lacks the field and [orId] is set. */
    fun composeString(field: String, orId: Boolean): String =
        data?.get(field) ?: if (orId) id.toString() else ""
}
