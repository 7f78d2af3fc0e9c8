/*
 * Carries the client id, fsid, device flags and language for a session-info request.
 */
package com.meldalor.core.session.impl.fon.network.query.v1

data class SessionInfoRequest(
    val clientId: Long,
    val fsid: String,
    val sysId: Int,
    val jaibroken: Boolean,
    val emulator: Boolean,
    val advertInfo: String?,
    val lang: String,
)
