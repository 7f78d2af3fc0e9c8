/*
 * Combines upload progress from several trackable request bodies into one fraction from 0 to 1 and
 * delivers it on the main thread. Bodies are collected with addBody, then register fixes the set:
 * it sums their lengths and attaches a listener to each body that stores that body's bytes written
 * under its index. Each update sums all stored counts to get the overall fraction. Every addBody
 * call must come before register.
 */
package com.meldalor.core.commons.network.okhttp

import android.os.Handler
import android.os.Looper

class RequestBodyProgressTracker(
        private val progressListener: OnProgressChangedListener,
) {
    private val bodies = mutableListOf<TrackableRequestBody>()
    private var isRegistered = false

    fun addBody(body: TrackableRequestBody) {
        // register takes a snapshot of the list and the total length, so a later body would never
        // be counted; require throws IllegalArgumentException instead.
        require(!isRegistered) { "Cannot add request bodies after the progress tracker has been registered" }

        bodies.add(body)
    }

    fun register() {
        isRegistered = true

        val handler = Handler(Looper.getMainLooper())
        // Computed once: bodies of 300 and 700 bytes give 1000.
        val totalLength = bodies.sumOf { it.contentLength() }
        // Keyed by position in bodies, so each body overwrites only its own running count.
        val bytesWrittenByBodyIndex = mutableMapOf<Int, Long>()

        bodies.forEachIndexed { i, body ->
            bytesWrittenByBodyIndex[i] = 0L

            body.registerOnProgressChangedListener(
                object : TrackableRequestBody.OnProgressChangedListener {
                    override fun doOnProgressChanged(bytesWritten: Long, bytesTotal: Long) {
                        bytesWrittenByBodyIndex[i] = bytesWritten
                        // Example: body 0 at 300 and body 1 at 200 give 500 / 1000 = 0.5.
                        val progress = bytesWrittenByBodyIndex.values.sum().toFloat() / totalLength
                        // The fraction is computed on the writing thread before posting, so each
                        // posted task delivers the value seen at that moment.
                        handler.post {
                            progressListener.doOnProgressChanged(progress)
                        }
                    }
                }
            )
        }
    }

    interface OnProgressChangedListener {
        fun doOnProgressChanged(progress: Float)
    }
}
