package com.meldalor.core.commons.network.self.query

/** Asks which market (scope) this device is in, by platform and language. */
class MyScopeMarketRequest(val sysId: Int, val lang: String)
