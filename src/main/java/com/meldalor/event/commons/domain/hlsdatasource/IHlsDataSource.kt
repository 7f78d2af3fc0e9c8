package com.meldalor.event.commons.domain.hlsdatasource

import android.content.Context
import com.meldalor.event.commons.domain.hlsdatasource.data.HlsDataSourceState
import com.meldalor.event.commons.domain.hlsdatasource.data.RequestEventStreamInfo
import io.reactivex.Observable

/** An event's translation stream played by the media library's player. */
interface IHlsDataSource {

    val rxHlsDataSourceState: Observable<HlsDataSourceState>

    fun acceptRequestEventInfo(eventInfo: RequestEventStreamInfo)

    fun toggleHlsPlayer(isPlaying: Boolean)

    fun releaseHlsPlayer()

    fun reloadPlayer()

    /** The text shown for a failure of this stream, or null for the general one. */
    fun createErrorResolver(throwable: Throwable, context: Context): String?
}
