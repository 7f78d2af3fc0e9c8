package com.meldalor.feature.club.commons.network.dto

/** A metro line of a city. */
class MetroLineDTO(val id: Int, val name: String)
