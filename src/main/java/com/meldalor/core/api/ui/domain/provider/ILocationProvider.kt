package com.meldalor.core.api.ui.domain.provider

import com.google.android.gms.maps.model.LatLng

/** The device's location: the last known one (or [defaultLatLng] when none is known) and whether GPS is on. */
interface ILocationProvider {
    val currentLocation: LatLng
    val defaultLatLng: LatLng
    val isGpsEnabled: Boolean
}
