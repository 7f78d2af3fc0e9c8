/*
 * Declares asynchronous loaders of per-event broadcast data: video and audio stream bundles, match
 * center bundle and data, and statistics. Each returns an RxJava Single that emits its result
 * wrapped in Resource. The optional errorResolver builds a message from a Throwable and a Context.
 */
package com.meldalor.event.commons.domain.provider

import android.content.Context

import com.meldalor.core.api.data.Resource
import com.meldalor.event.api.domain.model.matchcenter.MatchCenterData
import com.meldalor.event.commons.network.data.AudioStreamBundle
import com.meldalor.event.commons.network.data.MatchCenterBundle
import com.meldalor.event.commons.network.data.StatisticsBundle
import com.meldalor.event.commons.network.data.VideoStreamBundle

import io.reactivex.Single

interface IBroadcastProvider {
    fun videoStreamBundle(
        eventId: Int,
        providerId: Int,
        errorResolver: ((Throwable, Context) -> String?)? = null
    ): Single<Resource<VideoStreamBundle>>

    fun audioStreamBundle(
        eventId: Int,
        providerId: Int,
        errorResolver: ((Throwable, Context) -> String?)? = null
    ): Single<Resource<AudioStreamBundle>>

    fun matchCenterBundle(
        eventId: Int,
        errorResolver: ((Throwable, Context) -> String?)? = null
    ): Single<Resource<MatchCenterBundle>>

    /**
     * Unlike the other methods, this one takes no error resolver and is keyed by discipline ID
     * instead of provider ID.
     */
    fun matchCenterData(
        eventId: Int,
        disciplineID: Int
    ): Single<Resource<MatchCenterData>>

    fun statisticsBundle(
        eventId: Int,
        providerId: Int,
        errorResolver: ((Throwable, Context) -> String?)? = null
    ): Single<Resource<StatisticsBundle>>
}
