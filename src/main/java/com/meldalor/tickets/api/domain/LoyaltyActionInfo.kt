package com.meldalor.tickets.api.domain

/** A loyalty promotion a ticket refers to. */
class LoyaltyActionInfo(val promoId: String, val title: String)
