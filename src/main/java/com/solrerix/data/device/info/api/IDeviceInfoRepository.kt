/*
 * Gives a snapshot of the device's and the app's details without suspending.
 */
package com.solrerix.data.device.info.api

import com.solrerix.data.device.info.api.model.DeviceInfo

interface IDeviceInfoRepository {
    fun getDeviceInfo(): DeviceInfo
}
