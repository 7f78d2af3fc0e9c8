package com.meldalor.event.commons.exception

/** The translation is not available in this country. */
class BroadcastGeoRestrictedException : Exception()
