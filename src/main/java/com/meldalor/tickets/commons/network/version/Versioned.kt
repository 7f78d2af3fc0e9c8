package com.meldalor.tickets.commons.network.version

/** Data read at a server version, to be passed on as the next request's version. */
class Versioned<T>(val data: T, val version: String)
