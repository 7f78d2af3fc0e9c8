package com.meldalor.event.commons.exception

/** The translation provider answered an unknown status. */
class BroadcastUnknownStatusException : Exception()
