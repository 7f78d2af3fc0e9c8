package com.meldalor.core.self.api.network

import com.meldalor.core.commons.network.self.query.GetDeviceIdCookieResponse
import com.meldalor.core.commons.network.self.query.GetDeviceIdResponse
import com.meldalor.core.commons.network.self.query.MyScopeMarketResponse
import com.meldalor.core.commons.network.self.query.ScopeSettingsResponse
import io.reactivex.Single

/** The client API's calls about this device and its scope, made without a session. */
interface ISelfDataSource {
    fun getDeviceId(): Single<GetDeviceIdResponse>

    fun getDeviceIdCookie(): Single<GetDeviceIdCookieResponse>

    fun getMyScopeMarket(): Single<MyScopeMarketResponse>

    fun getScopeSettings(): Single<ScopeSettingsResponse>
}
