package com.meldalor.core.content.impl.fon.network.query

import com.meldalor.core.commons.device.IDeviceInfo

/** Asks for one item of a content class by its alias; the language is the device's unless set. */
class ContentByAliasRequest(
    @Transient val deviceInfo: IDeviceInfo,
    val className: String,
    val alias: String,
    val lastVersion: String,
    val scopeMarket: String?,
) {
    var lang: String? = deviceInfo.localeISO2
}
