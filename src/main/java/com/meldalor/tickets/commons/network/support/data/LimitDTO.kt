package com.meldalor.tickets.commons.network.support.data

import java.io.Serializable

/** A ticket type's sum limits in one currency (decimal strings). */
class LimitDTO(
    val min: String?,
    val max: String?
) : Serializable
