package com.meldalor.feature.club.commons.ui.domain

import com.google.android.gms.maps.model.LatLng

/** Where the map camera is sent: a point, or a club (which is then selected), at a zoom level. */
sealed class Zoom(val value: Float) {
    class PlainZoom(val latLng: LatLng, value: Float) : Zoom(value)
    class ClubZoom(val club: Club, value: Float) : Zoom(value)
}
