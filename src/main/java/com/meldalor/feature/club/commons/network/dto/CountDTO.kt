package com.meldalor.feature.club.commons.network.dto

/** The number of clubs in a city. */
class CountDTO(val count: Int)
