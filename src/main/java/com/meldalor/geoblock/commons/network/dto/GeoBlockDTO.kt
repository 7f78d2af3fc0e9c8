package com.meldalor.geoblock.commons.network.dto

/** The geo check's answer: whether access is allowed and the country it was decided for. */
data class GeoBlockDTO(
    val allowed: Boolean,
    val countryIso2: String?,
)
