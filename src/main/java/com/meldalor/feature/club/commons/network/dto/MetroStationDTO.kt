package com.meldalor.feature.club.commons.network.dto

/** A metro station of a city, on the line [lineId]. */
class MetroStationDTO(val id: Int, val name: String, val lineId: Int)
