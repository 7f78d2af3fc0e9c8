/*
 * Returns the device id cookie, read from a cache when present. Otherwise it fetches the id from
 * the network and writes it to the cache.
 */
package com.meldalor.analytics.common.controller.internal.deviceid

import com.meldalor.core.api.data.cashe.ICache
import com.meldalor.core.api.data.cashe.ICacheFactory
import com.meldalor.core.self.api.network.ISelfDataSource
import io.reactivex.Single
import javax.inject.Inject

class DeviceIdController @Inject constructor(
    private val selfDataSource: ISelfDataSource,
    private val cacheFactory: ICacheFactory,
) : IDeviceIdController {

    /**
     * Being a getter, it asks the factory for the cache on every access.
     */
    private val cache: ICache<String>
        get() = cacheFactory.getCache("device_id_v2", "id_v2")

    /**
     * A cache read error and an empty cache both lead to the network request, while a cached value
     * skips it.
     */
    override fun getDeviceIdCookie(): Single<String> =
        cache.read()
            .onErrorResumeNext(requestDeviceIdCookie().toMaybe())
            .switchIfEmpty(requestDeviceIdCookie())

    private fun requestDeviceIdCookie(): Single<String> =
        selfDataSource.getDeviceIdCookie()
            .flatMap { response -> cache.write(response.deviceId, 0) }
}
