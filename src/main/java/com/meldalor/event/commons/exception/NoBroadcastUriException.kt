package com.meldalor.event.commons.exception

/** The player server gave no address to play, with its message when it sent one. */
class NoBroadcastUriException(message: String? = null) : Exception(message)
