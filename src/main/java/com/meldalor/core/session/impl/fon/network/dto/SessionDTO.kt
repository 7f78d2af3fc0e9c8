package com.meldalor.core.session.impl.fon.network.dto

/** The session a completed login process opened. */
internal data class SessionDTO(
    val client: Long,
    val fsid: String,
)
