package com.meldalor.event.commons.exception

/** The account balance does not allow the translation. */
class BroadcastBalanceException : Exception()
