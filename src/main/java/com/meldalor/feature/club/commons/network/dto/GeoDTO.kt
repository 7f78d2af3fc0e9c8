package com.meldalor.feature.club.commons.network.dto

/** A city (geo object) that may hold clubs. */
class GeoDTO(val id: Int, val name: String)
