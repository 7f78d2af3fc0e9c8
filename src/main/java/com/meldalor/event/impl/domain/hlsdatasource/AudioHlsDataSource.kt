/*
 * Provides an audio-only HLS data source that adds a noise-level stream, computed from the decoded
 * audio, on top of the shared base playback. The renderers factory puts one FFT processor into the
 * audio sink. That processor's listener pushes each FFT frame into a relay, and the relay's stream
 * is throttled and reduced to one amplitude value per emission. The listener is registered only
 * when the noise-level stream is subscribed to, so no frames reach the relay before then. This
 * class maps no error to a message.
 */
package com.meldalor.event.impl.domain.hlsdatasource

import android.content.Context

import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.event.commons.domain.hlsdatasource.BaseHlsDataSource
import com.meldalor.event.commons.domain.hlsdatasource.FFTAudioProcessor
import com.meldalor.event.commons.domain.hlsdatasource.util.AudioAmplitudeCalculator
import com.meldalor.event.commons.domain.provider.IBroadcastProvider
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.RenderersFactory
import com.google.android.exoplayer2.audio.AudioProcessor
import com.google.android.exoplayer2.audio.AudioSink
import com.google.android.exoplayer2.audio.DefaultAudioSink
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

import javax.inject.Inject
import javax.inject.Named

/**
 * AudioOnly HLS プレイヤーのデータソース実装
 */
class AudioHlsDataSource @Inject constructor(
    @Named("USER_AGENT") private val userAgent: String,
    context: Context,
    schedulerProvider: ISchedulerProvider,
    broadcastProvider: IBroadcastProvider,
) : BaseHlsDataSource(context, schedulerProvider, broadcastProvider, userAgent), IAudioHlsDataSource {

    /**
     * A publish relay keeps no buffer, so any FFT frame accepted while nothing is subscribed is
     * dropped.
     */
    private val rxFFT = PublishRelay.create<FloatArray>()
    override val rxNoiseLevel: Observable<Float>

    private val fftAudioProcessor: FFTAudioProcessor = FFTAudioProcessor()
    private val amplitudeCalculator: AudioAmplitudeCalculator = AudioAmplitudeCalculator()

    private val fftListener: FFTAudioProcessor.FFTListener = object : FFTAudioProcessor.FFTListener {
        override fun onFFTReady(fft: FloatArray) {
            rxFFT.accept(fft)
        }
    }

    init {
        // The FFT listener is attached only once someone subscribes to the noise level.
        rxNoiseLevel = rxFFT
            .doOnSubscribe { fftAudioProcessor.setListener(fftListener) }
            .observeOn(schedulerProvider.ioScheduler)
            .throttleLast(NOISE_INTERVAL, TimeUnit.MILLISECONDS)
            .map(amplitudeCalculator::calculate)
    }

    /**
     * Reports false while no player exists.
     */
    override val isPlaying: Boolean
        get() = exoPlayer?.isPlaying ?: false

    override fun createRenderersFactory(context: Context): RenderersFactory =
        object : DefaultRenderersFactory(context) {
            override fun buildAudioSink(
                context: Context,
                enableFloatOutput: Boolean,
                enableAudioTrackPlaybackParams: Boolean,
                enableOffload: Boolean,
            ): AudioSink? = DefaultAudioSink.Builder(context)
                .setAudioProcessors(arrayOf<AudioProcessor>(fftAudioProcessor))
                .build()
        }

    override fun createErrorResolver(throwable: Throwable, context: Context): String? {
        return null
    }

    companion object {
        private const val NOISE_INTERVAL = 100L
    }

}
