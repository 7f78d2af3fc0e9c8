package com.solrerix.data.device.info.api.model

/**
 * A model of the device where the application is deployed.
 * @property hasInternetConnection a value indicating whether the device has Internet connection or not.
 * @property localeISO2 an ISO2 code of the locale.
 * @property localeISO3 an ISO3 code of the locale.
 * @property deviceManufacturer information about a device manufacturer.
 * @property deviceModel information about a device model.
 * @property deviceId an ID of a device.
 * @property carrier information about a carrier.
 * @property appVersionName an application version name.
 * @property appVersionCode an application version code.
 * @property sdkVersion information about an SDK version.
 */
data class DeviceInfo(
    val hasInternetConnection: Boolean,
    val localeISO2: String,
    val localeISO3: String,
    val deviceManufacturer: String,
    val deviceModel: String,
    val deviceId: String,
    val carrier: String,
    val appVersionName: String,
    val appVersionCode: Int,
    val osVersion: String,
    val sdkVersion: Int,
    val sysId: SysId,
    val requestPlatform: String,
    val sberbankOnlineInstalled: Boolean
) {

    /**
     * Only these two codes exist. The numeric code is carried in intValue, not the ordinal:
     * SYS_ID_TABLET has ordinal 1 but intValue 10, so reordering the entries changes ordinals
     * while intValue stays fixed.
     */
    enum class SysId(val intValue: Int) {
        SYS_ID_SMARTPHONE(4),
        SYS_ID_TABLET(10)
    }
}
