package com.meldalor.core

import com.meldalor.core.self.api.domain.IScopeSettingsRepository
import java.lang.reflect.Proxy

/** A scope settings repository that only knows the user's market (what the data sources read). */
fun scopeMarketOf(market: Int?): IScopeSettingsRepository =
    Proxy.newProxyInstance(IScopeSettingsRepository::class.java.classLoader, arrayOf(IScopeSettingsRepository::class.java)) { _, method, _ ->
        if (method.name == "getScopeMarket") market else throw UnsupportedOperationException(method.name)
    } as IScopeSettingsRepository
