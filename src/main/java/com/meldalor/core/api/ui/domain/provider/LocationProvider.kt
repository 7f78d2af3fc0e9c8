/*
 * Reads location state from the system LocationManager, which is fetched once at construction.
 * Both currentLocation and isGpsEnabled ask it again on every read, and currentLocation falls back
 * to defaultLatLng.
 */
package com.meldalor.core.api.ui.domain.provider

import android.annotation.SuppressLint
import android.content.Context
import android.location.LocationManager
import com.google.android.gms.maps.model.LatLng

/** Reads the system location service; without a known fix (or without permission) the default point, Moscow's centre, is given. */
class LocationProvider(context: Context) : ILocationProvider {

    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    override val defaultLatLng: LatLng = LatLng(55.7558, 37.6173)

    @get:SuppressLint("MissingPermission")
    override val currentLocation: LatLng
        get() = runCatching {
            // Among the enabled providers that have a last fix, the newest wins: a GPS fix at time
            // 1000 and a network fix at time 2000 give the network one. Any exception thrown here
            // also yields the default.
            locationManager.getProviders(true)
                .mapNotNull { locationManager.getLastKnownLocation(it) }
                .maxByOrNull { it.time }
        }.getOrNull()?.let { LatLng(it.latitude, it.longitude) } ?: defaultLatLng

    override val isGpsEnabled: Boolean
        get() = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
}
