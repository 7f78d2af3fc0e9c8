package com.meldalor.appupdate.impl.domain

import com.meldalor.appupdate.impl.domain.data.DownloadStatus
import io.reactivex.Observable

/** The progress of one DownloadManager download, polled until it ends. */
interface IDownloadProgressUC {
    fun getDownloadProgress(downloadId: Long): Observable<DownloadStatus>
}
