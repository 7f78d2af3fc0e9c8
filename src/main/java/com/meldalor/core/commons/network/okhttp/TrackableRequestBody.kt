/*
 * Request body that streams a file into the sink and reports running byte counts to its registered
 * listeners. writeTo copies the file in chunks through an okio Buffer. After each chunk it
 * notifies every listener with the bytes written so far and the file length, but only when the
 * call stack contains CallServerInterceptor. Instances come only from create, and
 * RequestBodyProgressTracker attaches its listeners through registerOnProgressChangedListener.
 */
package com.meldalor.core.commons.network.okhttp

import java.io.File
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.internal.http.CallServerInterceptor
import okio.BufferedSink
import okio.Buffer
import okio.source

class TrackableRequestBody private constructor(
        private val contentType: MediaType?,
        private val file: File
) : RequestBody() {
    /**
     * A set, so registering the same listener twice still yields one notification per chunk.
     */
    private val progressListeners = mutableSetOf<OnProgressChangedListener>()

    override fun contentType(): MediaType? = contentType

    /**
     * Read from the file on each call; writeTo reads it once at the start and reports that value
     * throughout.
     */
    override fun contentLength(): Long = file.length()

    override fun writeTo(sink: BufferedSink) {
        val contentLength = contentLength()
        val buffer = Buffer()

        // Progress is only reported for the real network write, not for other passes over the body
        val shouldReportProgress = Thread.currentThread().stackTrace.any {
            // Frames are matched by class name against the interceptor's canonical name; the check
            // runs once per writeTo call.
            it.className == CallServerInterceptor::class.java.canonicalName
        }

        file.source().use { source ->
            var bytesWritten = 0L

            while (true) {
                // Moves up to DEFAULT_BUFFER_SIZE bytes into the buffer and returns the count, or
                // -1 at end of file.
                val read = source.read(buffer, DEFAULT_BUFFER_SIZE.toLong())

                if (read == -1L) break

                // readByteArray drains the buffer, so it is empty before the next read.
                sink.write(buffer.readByteArray(), 0, read.toInt())
                bytesWritten += read

                if (shouldReportProgress) {
                    progressListeners.forEach {
                        // Example: a 10000-byte file read in full 8192-byte chunks reports (8192,
                        // 10000) and then (10000, 10000).
                        it.doOnProgressChanged(bytesWritten, contentLength)
                    }
                }
            }
        }
    }

    fun registerOnProgressChangedListener(listener: OnProgressChangedListener) {
        progressListeners.add(listener)
    }

    fun unregisterOnProgressChangedListener(listener: OnProgressChangedListener) {
        progressListeners.remove(listener)
    }

    interface OnProgressChangedListener {
        fun doOnProgressChanged(bytesWritten: Long, bytesTotal: Long)
    }

    companion object {
        fun create(contentType: MediaType?, file: File) = TrackableRequestBody(contentType, file)
    }
}
