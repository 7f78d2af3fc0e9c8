package com.meldalor.tickets.commons.network.support.data

import java.io.Serializable

/** Why a ticket type cannot be used now: the server's error code and message. */
class ErrorForm(
    val errorCode: Int,
    val errorMessage: String?
) : Serializable
