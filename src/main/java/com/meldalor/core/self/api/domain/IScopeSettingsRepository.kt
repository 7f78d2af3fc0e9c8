package com.meldalor.core.self.api.domain

/** The client's scope settings; scopeMarket goes with the line requests (null: not sent). */
interface IScopeSettingsRepository {
    val scopeMarket: Int?
}
