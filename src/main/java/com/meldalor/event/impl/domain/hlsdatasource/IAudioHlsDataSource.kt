package com.meldalor.event.impl.domain.hlsdatasource

import com.meldalor.event.commons.domain.hlsdatasource.IHlsDataSource
import io.reactivex.Observable

/** The audio translation's stream: its player and the loudness of what it plays. */
interface IAudioHlsDataSource : IHlsDataSource {

    /** The loudness of the sound played, from 0 (silence) to 1, while the stream is listened to. */
    val rxNoiseLevel: Observable<Float>

    val isPlaying: Boolean
}
