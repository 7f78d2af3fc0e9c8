package com.meldalor.tickets.commons.network.support.data

import java.io.Serializable

/** The fee shown for a ticket type: its caption and value texts. */
class CommissionDTO(
    val caption: String?,
    val value: String?
) : Serializable
