package com.meldalor.loyalty.api.domain.data

/** Outcome of a loyalty action command that the server accepted. */
object LoyaltyActionResult
