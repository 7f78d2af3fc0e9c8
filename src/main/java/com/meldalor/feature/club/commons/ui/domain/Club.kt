package com.meldalor.feature.club.commons.ui.domain

import com.google.android.gms.maps.model.LatLng

/** A club (betting shop): its address, opening hours and position. */
data class Club(
    val id: Int,
    val address: String,
    val schedule: String,
    val position: LatLng
)
