/*
 * Turns one DownloadManager download into a stream of DownloadStatus values by querying its row by
 * id and mapping it to a status. The query then repeats until a final state is reached. Each call
 * creates its own flag. The flag is cleared on success, on failure, when no row matches, or on an
 * error. After each emitted value, repeatUntil reads the flag to decide whether to query again, so
 * the final Successful or Failed value is still emitted before the stream completes.
 */
package com.meldalor.appupdate.impl.domain

import android.app.DownloadManager
import android.content.Context

import com.solrerix.ui.core.common.ext.getDownloadManager
import com.meldalor.appupdate.impl.domain.data.DownloadStatus

import io.reactivex.Observable

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import javax.inject.Inject

class DownloadProgressUC @Inject constructor(
    private val applicationContext: Context
) : IDownloadProgressUC {

    // Polls the download manager once a second until the download is no longer in progress.
    override fun getDownloadProgress(downloadId: Long): Observable<DownloadStatus> {
        // Atomic because the repeat check runs after the delay, which can be on a different thread
        // from the one the query ran on.
        val downloadingInProgress = AtomicBoolean(true)
        return Observable
            .fromCallable {
                return@fromCallable applicationContext.getDownloadManager()
                    .query(DownloadManager.Query().setFilterById(downloadId))
                    .let { cursor ->
                        if (cursor.moveToFirst()) {
                            // All three columns are read before close(). Both branches close the
                            // cursor, so every poll releases its query result.
                            val downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                            var total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                            val status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                            cursor.close()
                            // total is reused as a whole percent: 512 of 2048 bytes gives 25. A
                            // zero or unknown (negative) total gives 0, which avoids dividing by zero.
                            total = if (total > 0) (downloaded * 100.0f / total).toInt() else 0
                            // Paused and pending count as still running, so polling continues.
                            // Successful and failed end it, and any other status code also ends it
                            // as Failed.
                            when (status) {
                                DownloadManager.STATUS_FAILED -> {
                                    downloadingInProgress.set(false)
                                    DownloadStatus.Failed
                                }
                                DownloadManager.STATUS_PAUSED,
                                DownloadManager.STATUS_PENDING,
                                DownloadManager.STATUS_RUNNING -> DownloadStatus.InProgress(total)
                                DownloadManager.STATUS_SUCCESSFUL -> {
                                    downloadingInProgress.set(false)
                                    DownloadStatus.Successful(total)
                                }
                                else -> {
                                    downloadingInProgress.set(false)
                                    DownloadStatus.Failed
                                }
                            }
                        } else {
                            // No row matches the id, so polling stops and Failed is emitted.
                            downloadingInProgress.set(false)
                            cursor.close()
                            DownloadStatus.Failed
                        }
                    }
            }
            .delay(1, TimeUnit.SECONDS)
            .repeatUntil { !downloadingInProgress.get() }
            .doOnError { downloadingInProgress.set(false) }
    }
}
