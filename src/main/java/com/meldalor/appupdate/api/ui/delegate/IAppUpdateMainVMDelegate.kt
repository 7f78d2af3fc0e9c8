/*
 * Mirrors IAppUpdateUC for the main host, but its actions return nothing. Results reach the host
 * as LiveData: routingEvent carries the payload of a screen to open, and outgoingEvent carries the
 * update's notices. pendingDownloadId is read as a plain value with no stream.
 */
package com.meldalor.appupdate.api.ui.delegate

import android.app.DownloadManager
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import com.meldalor.appupdate.api.domain.data.AppUpdateInfo
import com.meldalor.appupdate.api.ui.event.AppUpdateOutgoingEvent
import com.meldalor.navigation.api.screen.BaseScreenPayload

/** The main host's side of the self-update: checks at start, offers, downloads and installs. */
interface IAppUpdateMainVMDelegate {
    val routingEvent: LiveData<BaseScreenPayload>
    val outgoingEvent: LiveData<AppUpdateOutgoingEvent>
    val pendingDownloadId: Long?

    fun checkForUpdate()

    fun acceptIsWriteDataPermissionGranted(isGranted: Boolean)

    fun acceptHasShownUpdateAvailableDialog(hasShown: Boolean)

    fun acceptHasShownUpdateReadyToInstallDialog(hasShown: Boolean)

    fun downloadAppUpdate(fragmentActivity: FragmentActivity, update: AppUpdateInfo, wifiOnly: Boolean)

    fun notifyDownloadFinished(downloadManager: DownloadManager, downloadId: Long)
}
