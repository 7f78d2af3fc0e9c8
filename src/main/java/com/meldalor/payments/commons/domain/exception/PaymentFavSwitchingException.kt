package com.meldalor.payments.commons.domain.exception

/** A payment system could not be added to or removed from the favourites. */
class PaymentFavSwitchingException : Exception()
