/*
 * Carries the parameters of a player lookup; clientId, fsid and scopeMarket may be null, and
 * checkBalance defaults to true.
 */
package com.meldalor.event.commons.network.query

data class GetPlayerRequest(
    val sysId: Int,
    val eventId: Long,
    val providerId: Int,
    val lang: String,
    val clientId: Long?,
    val fsid: String?,
    val scopeMarket: Int?,
    val checkBalance: Boolean = true
)
