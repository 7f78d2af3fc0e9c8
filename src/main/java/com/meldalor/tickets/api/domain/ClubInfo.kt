package com.meldalor.tickets.api.domain

/** A betting club a ticket refers to. */
class ClubInfo(val geoId: Int, val address: String)
