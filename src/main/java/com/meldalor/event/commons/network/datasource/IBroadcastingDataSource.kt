package com.meldalor.event.commons.network.datasource

import com.meldalor.event.commons.network.data.AudioStreamBundle
import com.meldalor.event.commons.network.data.StatisticsBundle
import com.meldalor.event.commons.network.data.VideoStreamBundle
import io.reactivex.Single

/**
 * All three methods send the same getPlayer request and differ only in which response field
 * becomes the uri. The video method can also fail with BroadcastBalanceException or
 * BroadcastUnknownStatusException.
 */
interface IBroadcastingDataSource {

    /**
     * @throws NoBroadcastUriException If broadcast URI could not be extracted from response.
     * @throws BroadcastGeoRestrictedException If broadcast is blocked for current user location.
     */
    fun videoStreamBundle(eventId: Long,
                          providerId: Int,
                          scopeMarket: Int?): Single<VideoStreamBundle>

    /**
     * @throws NoBroadcastUriException If broadcast URI could not be extracted from response.
     */
    fun audioStreamBundle(eventId: Long,
                          providerId: Int,
                          scopeMarket: Int?): Single<AudioStreamBundle>

    /**
     * @throws NoBroadcastUriException If broadcast URI could not be extracted from response.
     */
    fun statisticsBundle(eventId: Long,
                         providerId: Int,
                         scopeMarket: Int?): Single<StatisticsBundle>

}
