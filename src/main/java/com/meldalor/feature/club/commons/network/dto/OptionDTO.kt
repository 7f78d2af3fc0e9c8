package com.meldalor.feature.club.commons.network.dto

/** A club option (a service a club may offer). */
class OptionDTO(val id: Int, val name: String)
