package com.meldalor.geoblock.api.domain.controller

import com.meldalor.geoblock.api.domain.data.GeoAccessCheckResult
import io.reactivex.Single

/** Whether the app may be used from where the device is. */
interface IGeoblockController {
    fun checkGeoAccess(): Single<GeoAccessCheckResult>
}
