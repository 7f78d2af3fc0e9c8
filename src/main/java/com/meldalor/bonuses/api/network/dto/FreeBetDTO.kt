package com.meldalor.bonuses.api.network.dto

/**
 * One free bet of client/getFreebets: the value in hundredths of the currency unit, the times in
 * seconds, the restriction it is bound to.
 */
data class FreeBetDTO(
    val id: String,
    val state: String?,
    val kind: String?,
    val value: Long,
    val restriction: String?,
    val expireTime: Long,
    val createdTime: Long?,
    val usedTime: Long?,
)
