/*
 * Every state except None carries the AppUpdateInfo on offer, so a screen can show the update at
 * any stage. Only UpdateReadyToInstall adds the downloaded APK file.
 */
package com.meldalor.appupdate.api.domain.data

import java.io.File

/** Where the self-update stands. */
sealed class AppUpdateStatus {
    object None : AppUpdateStatus()

    data class UpdateAvailable(val appUpdateInfo: AppUpdateInfo) : AppUpdateStatus()

    data class DownloadInProgress(val appUpdateInfo: AppUpdateInfo) : AppUpdateStatus()

    data class UpdateReadyToInstall(val apk: File, val appUpdateInfo: AppUpdateInfo) : AppUpdateStatus()
}
