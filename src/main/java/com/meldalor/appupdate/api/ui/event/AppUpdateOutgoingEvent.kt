/*
 * Events the update flow emits: an update found, with whether a dialog is needed, its download
 * running, or its downloaded APK file ready to install.
 */
package com.meldalor.appupdate.api.ui.event

import com.meldalor.appupdate.api.domain.data.AppUpdateInfo

import java.io.File

sealed class AppUpdateOutgoingEvent {

    data class UpdateAvailable(
        val isDialogNeeded: Boolean,
        val appUpdateInfo: AppUpdateInfo
    ) : AppUpdateOutgoingEvent()

    data class DownloadInProgress(
        val appUpdateInfo: AppUpdateInfo
    ) : AppUpdateOutgoingEvent()

    data class UpdateReadyToInstall(
        val apk: File,
        val appUpdateInfo: AppUpdateInfo
    ) : AppUpdateOutgoingEvent()
}
