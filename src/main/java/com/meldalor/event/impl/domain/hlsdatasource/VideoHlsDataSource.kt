/*
 * Provides a video HLS data source on the shared base, and turns playback errors into user-facing
 * text. A geo-restriction error and a player error each map to their own string resource. Any
 * other throwable yields null.
 */
package com.meldalor.event.impl.domain.hlsdatasource

import android.content.Context

import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.event.commons.domain.hlsdatasource.BaseHlsDataSource
import com.meldalor.event.commons.domain.provider.IBroadcastProvider
import com.meldalor.event.commons.exception.BroadcastGeoRestrictedException
import com.meldalor.event.impl.R
import com.google.android.exoplayer2.ExoPlaybackException

import javax.inject.Inject
import javax.inject.Named

class VideoHlsDataSource @Inject constructor(
    context: Context,
    schedulerProvider: ISchedulerProvider,
    broadcastProvider: IBroadcastProvider,
    @Named("USER_AGENT") private val userAgent: String,
    private val appMetaInfo: IAppMetaInfo
) : BaseHlsDataSource(context, schedulerProvider, broadcastProvider, userAgent) {

    /**
     * The type checks run in order and the first match wins. For example, a
     * BroadcastGeoRestrictedException gets the geoblock text, and an IllegalStateException falls
     * through to null.
     */
    override fun createErrorResolver(throwable: Throwable, context: Context): String? =
        if (throwable is BroadcastGeoRestrictedException) {
            context.getString(R.string.err_broadcast_geoblock)
        } else if (throwable is ExoPlaybackException) {
            context.getString(R.string.err_video_playback)
        } else {
            null
        }
}
