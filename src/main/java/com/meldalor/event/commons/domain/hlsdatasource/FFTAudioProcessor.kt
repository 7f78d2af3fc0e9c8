/*
 * Taps 16-bit PCM as it passes through an ExoPlayer audio chain and produces a spectrum.
 * queueInput mixes each frame's channels into a mono window and copies the bytes to the output
 * unchanged. Each time the window fills, the companion's magnitudes runs an in-place iterative
 * FFT, and the listener receives the result. The fill position carries over between buffers, so
 * one window can span several inputs. onReset starts the window over.
 */
package com.meldalor.event.commons.domain.hlsdatasource

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.audio.AudioProcessor
import com.google.android.exoplayer2.audio.BaseAudioProcessor
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * An audio processor that passes 16-bit PCM through unchanged and, for each window of
 * [SAMPLE_SIZE] frames (channels mixed to mono), hands the spectrum's magnitudes (normalised to
 * the window) to its listener.
 */
class FFTAudioProcessor : BaseAudioProcessor() {

    interface FFTListener {
        fun onFFTReady(fft: FloatArray)
    }

    private var listener: FFTListener? = null
    private val window = FloatArray(SAMPLE_SIZE)
    /**
     * The next free slot in window, from 0 to SAMPLE_SIZE - 1.
     */
    private var windowFill = 0

    fun setListener(listener: FFTListener?) {
        this.listener = listener
    }

    override fun onConfigure(inputAudioFormat: AudioProcessor.AudioFormat): AudioProcessor.AudioFormat {
        // Any other encoding is refused, so the short-by-short reading in queueInput always
        // matches the bytes.
        if (inputAudioFormat.encoding != C.ENCODING_PCM_16BIT) {
            throw AudioProcessor.UnhandledAudioFormatException(inputAudioFormat)
        }
        return inputAudioFormat
    }

    override fun queueInput(inputBuffer: ByteBuffer) {
        val remaining = inputBuffer.remaining()
        if (remaining == 0) return
        val channels = inputAudioFormat.channelCount.coerceAtLeast(1)
        // The duplicate lets samples be read without moving inputBuffer's position, which the copy
        // at the end still needs.
        val samples = inputBuffer.duplicate().order(ByteOrder.nativeOrder()).asShortBuffer()
        // A trailing partial frame with fewer shorts than channels is skipped and not kept for the
        // next buffer.
        while (samples.remaining() >= channels) {
            var sum = 0f
            // Dividing by 32768 scales each sample into [-1, 1). For example, stereo samples 16384
            // and -16384 give (0.5 - 0.5) / 2 = 0.
            repeat(channels) { sum += samples.get() / 32768f }
            window[windowFill++] = sum / channels
            if (windowFill == SAMPLE_SIZE) {
                windowFill = 0
                listener?.onFFTReady(magnitudes(window))
            }
        }
        // The whole input goes to the output unchanged. put consumes inputBuffer, and flip makes
        // the output readable.
        replaceOutputBuffer(remaining).put(inputBuffer).flip()
    }

    override fun onReset() {
        windowFill = 0
    }

    companion object {
        /**
         * Must be a power of two for the radix-2 transform.
         */
        const val SAMPLE_SIZE = 1024

        /** The magnitudes of the first half of the window's spectrum (radix-2 FFT), divided by the window's length. */
        fun magnitudes(samples: FloatArray): FloatArray {
            val n = samples.size
            val re = samples.copyOf()
            val im = FloatArray(n)
            var j = 0
            // Bit-reversal reorder: j follows the reversed index of i. With n = 8, i = 3 (011)
            // gives j = 6 (110). Swapping only when i < j stops each pair from being swapped back.
            for (i in 1 until n) {
                var bit = n shr 1
                while (j and bit != 0) {
                    j = j xor bit
                    bit = bit shr 1
                }
                j = j xor bit
                if (i < j) {
                    val t = re[i]; re[i] = re[j]; re[j] = t
                }
            }
            var len = 2
            while (len <= n) {
                // At each stage, butterflies of size len combine the two halves using the twiddle
                // factor e^(-2πik/len).
                val angle = -2 * PI / len
                for (start in 0 until n step len) {
                    for (k in 0 until len / 2) {
                        val wr = cos(angle * k).toFloat()
                        val wi = sin(angle * k).toFloat()
                        val a = start + k
                        val b = a + len / 2
                        val xr = re[b] * wr - im[b] * wi
                        val xi = re[b] * wi + im[b] * wr
                        re[b] = re[a] - xr; im[b] = im[a] - xi
                        re[a] += xr; im[a] += xi
                    }
                }
                len = len shl 1
            }
            // Only bins 0 to n/2 - 1 are kept, because real input mirrors the upper half. Dividing
            // by n makes a constant input of 1.0 give 1 in bin 0.
            return FloatArray(n / 2) { sqrt(re[it] * re[it] + im[it] * im[it]) / n }
        }
    }
}
