package com.meldalor.tickets.commons.network.support.data

import java.io.Serializable

/** A ticket type's sum limits in one currency (decimal strings; the currency's code). */
class LimitDTO(
    val min: String?,
    val max: String?,
    val currency: String? = null,
) : Serializable {
    companion object {
        /** The first currency's limits as a payment form's limits (none without a currency). */
        fun map(limits: List<LimitDTO>): com.meldalor.form.impl.fon.sdklegacy.model.LimitDTO? =
            limits.firstOrNull { it.currency != null }
                ?.let { com.meldalor.form.impl.fon.sdklegacy.model.LimitDTO(it.currency, it.min, it.max) }
    }
}
