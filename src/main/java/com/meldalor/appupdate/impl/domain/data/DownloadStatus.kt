/*
 * Result of one download poll: a whole percent while running or on success, or Failed with no
 * value.
 */
package com.meldalor.appupdate.impl.domain.data

sealed class DownloadStatus {
    data class InProgress(val percentProgress: Int) : DownloadStatus()
    data class Successful(val percentProgress: Int) : DownloadStatus()
    object Failed : DownloadStatus()
}
