/*
 * Downloads a chat attachment over HTTP into a subdirectory of the app cache and returns the file
 * together with a preview type taken from its extension. If a file with the chosen name is already
 * there, it is returned without any network call. All work runs synchronously inside
 * Single.create, so the subscriber's scheduler decides which thread blocks on the request and the
 * disk writes.
 */
package com.meldalor.feature.chat.commons.domain.usecase

import android.app.Application
import com.meldalor.core.support.api.ui.preview.PreviewUtils
import com.meldalor.feature.chat.api.domain.model.ChatAttachmentInfo
import com.meldalor.feature.chat.api.domain.usecase.IChatAttachmentDownloadUC
import com.meldalor.feature.chat.commons.R
import io.reactivex.Single
import okhttp3.OkHttpClient
import okhttp3.Request
import okio.BufferedSink
import okio.buffer
import okio.sink
import java.io.File
import javax.inject.Inject

internal class ChatAttachmentDownloadUC @Inject constructor(
    private val application: Application,
    private val okHttpClient: OkHttpClient
) : IChatAttachmentDownloadUC {

    override fun downloadAttachment(url: String, fileName: String?): Single<ChatAttachmentInfo> =
        Single.create { emitter ->
            val directoryPath = "${application.cacheDir.absolutePath}/${ChatMessagesUC.DIRECTORY_PREFIX}"
            // Example: a URL ending in "report.pdf" gives a name with an extension, so it is used;
            // a URL ending in "download" has none, so the supplied fileName is used, or an empty
            // string when it is null.
            val fileNameByUrl = PreviewUtils.getFileNameByUrl(url)
            // Prefer the name from the URL when it carries an extension, otherwise fall back to the given name
            val targetFileName =
                if (PreviewUtils.getFileExtensionByFileName(fileNameByUrl).isBlank()) fileName.orEmpty() else fileNameByUrl

            val cached = File("$directoryPath/$targetFileName")
            // canonicalPath resolves "..", so a name such as "../x" ends up outside the cache
            // subdirectory and is rejected here. An empty name also fails, because "dir/"
            // canonicalises to "dir", which lacks the trailing separator.
            if (!isInsideDirectory(cached, File(directoryPath))) {
                throw UnknownError(application.getString(R.string.err_unknown))
            }
            // Any existing file under this name counts as a hit, with no freshness or size check.
            if (cached.exists()) {
                emitter.onSuccess(
                    ChatAttachmentInfo(
                        file = cached,
                        previewType = PreviewUtils.getFileTypeByExtension(cached.extension)
                    )
                )

            } else {
                // mkdirs returns false when the directory already exists, and that result is
                // ignored on purpose.
                File(directoryPath).mkdirs()

                // execute blocks the calling thread; an IOException thrown here leaves create and
                // reaches the subscriber as onError.
                val response = okHttpClient.newCall(
                    Request.Builder()
                        .url(url)
                        .build()
                ).execute()

                val file = File("$directoryPath/$targetFileName")
                // use closes the response on every path, including the early return for a non-2xx
                // status.
                response.use { resp ->
                    if (!resp.isSuccessful) {
                        // An Error thrown inside create is fatal to RxJava and never reaches the
                        // subscriber, so the failure is handed to the emitter.
                        emitter.onError(UnknownError(application.getString(R.string.err_unknown)))
                        return@create
                    }
                    try {
                        // createNewFile returns false if the file exists; the sink then overwrites
                        // it anyway.
                        file.createNewFile()
                        val sink: BufferedSink = file.sink().buffer()

                        sink.use {
                            val body = resp.body ?: throw UnknownError(
                                application.getString(R.string.err_unknown)
                            )
                            // Streams the whole body to disk without holding it in memory.
                            it.writeAll(body.source())
                        }
                    } catch (e: Throwable) {
                        file.delete()
                        throw e
                    }
                }

                emitter.onSuccess(
                    ChatAttachmentInfo(
                        file = file,
                        previewType = PreviewUtils.getFileTypeByExtension(file.extension)
                    )
                )
            }
        }

    /**
     * The appended separator stops a sibling such as "cache/chat2/a" from matching the prefix
     * "cache/chat".
     */
    private fun isInsideDirectory(file: File, directory: File): Boolean {
        val directoryPath = directory.canonicalPath + File.separator
        return file.canonicalPath.startsWith(directoryPath)
    }
}
