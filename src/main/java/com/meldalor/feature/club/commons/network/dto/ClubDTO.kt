package com.meldalor.feature.club.commons.network.dto

/** A club (betting shop) as the clubs server sends it: its address, opening hours and position. */
class ClubDTO(
    val id: Int,
    val address: String,
    val schedule: String,
    val lat: Double,
    val lon: Double
)
