package com.solrerix.data.device.info.impl

import com.meldalor.core.commons.device.IDeviceInfo
import com.solrerix.data.device.info.api.IDeviceInfoRepository
import com.solrerix.data.device.info.api.model.DeviceInfo
import javax.inject.Inject

/**
 * The device as the app's device info describes it, read anew on every call.
 */
class DeviceInfoRepository @Inject constructor(
    private val deviceInfo: IDeviceInfo,
) : IDeviceInfoRepository {

    override fun getDeviceInfo(): DeviceInfo = DeviceInfo(
        // The device info does not report connectivity; a request is what tells.
        hasInternetConnection = true,
        localeISO2 = deviceInfo.localeISO2,
        localeISO3 = deviceInfo.localeISO3,
        deviceManufacturer = deviceInfo.deviceManufacturer,
        deviceModel = deviceInfo.deviceModel,
        deviceId = deviceInfo.deviceId,
        carrier = deviceInfo.carrier,
        appVersionName = deviceInfo.appVersionName,
        appVersionCode = deviceInfo.appVersionCode,
        osVersion = deviceInfo.osVersion,
        sdkVersion = android.os.Build.VERSION.SDK_INT,
        sysId = DeviceInfo.SysId.values().firstOrNull { it.intValue == deviceInfo.sysId }
            ?: DeviceInfo.SysId.SYS_ID_SMARTPHONE,
        requestPlatform = deviceInfo.requestPlatform,
        sberbankOnlineInstalled = deviceInfo.sberbankOnlineInstalled,
    )
}
