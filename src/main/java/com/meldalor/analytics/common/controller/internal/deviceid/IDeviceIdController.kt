/*
 * Supplies the device id cookie as a Single that ClickStreamController sends with each event.
 */
package com.meldalor.analytics.common.controller.internal.deviceid

import io.reactivex.Single

interface IDeviceIdController {
    fun getDeviceIdCookie(): Single<String>
}
