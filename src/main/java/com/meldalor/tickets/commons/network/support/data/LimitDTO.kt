package com.meldalor.tickets.commons.network.support.data

import java.io.Serializable

/** A ticket type's sum limits in one currency (decimal strings). */
class LimitDTO(
    val min: String?,
    val max: String?
) : Serializable {
    companion object {
        /** The first currency's limits as a payment form's limits (none without any). */
        fun map(limits: List<LimitDTO>): com.meldalor.form.impl.fon.sdklegacy.model.LimitDTO? =
            limits.firstOrNull()?.let { com.meldalor.form.impl.fon.sdklegacy.model.LimitDTO(it.min, it.max) }
    }
}
