package com.meldalor.core.commons.network.self.query

/** Asks for the settings of this device's scope, by platform and language. */
class ScopeSettingsRequest(val sysId: Int, val lang: String)
