/*
 * Carries a device id, optional client id and fsid, payload data and sysId.
 */
package com.meldalor.analytics.common.clickstream.query

class ClickStreamRequest(
    val deviceId: String,
    val clientId: Long?,
    val fsid: String?,
    val data: String,
    val sysId: Int
)
