/*
 * State is read through plain properties and through Rx streams for status, events, the Wi-Fi
 * auto-download setting and debug info. Each action or flag change returns a Completable for the
 * caller to subscribe to.
 */
package com.meldalor.appupdate.api.domain

import android.app.DownloadManager
import androidx.fragment.app.FragmentActivity
import com.meldalor.appupdate.api.domain.data.AppUpdateDebugInfo
import com.meldalor.appupdate.api.domain.data.AppUpdateInfo
import com.meldalor.appupdate.api.domain.data.AppUpdateStatus
import com.meldalor.appupdate.api.ui.event.AppUpdateOutgoingEvent
import com.solrerix.core.common.data.Optional
import io.reactivex.Completable
import io.reactivex.Observable

/** The app's self-update: checks the update URLs, downloads the APK and tracks its status. */
interface IAppUpdateUC {
    /**
     * These flags can also be set through acceptHasShownUpdateAvailableDialog and
     * acceptHasShownUpdateReadyToInstallDialog, which return Completables instead.
     */
    var hasShownUpdateAvailableDialog: Boolean
    var hasShownUpdateReadyToInstallDialog: Boolean
    /**
     * Null when no download is pending. rxPendingDownloadId carries the same value wrapped in
     * Optional, because RxJava streams cannot emit null.
     */
    var pendingDownloadId: Long?

    val rxPendingDownloadId: Observable<Optional<Long>>
    val rxOutgoingEvent: Observable<AppUpdateOutgoingEvent>
    val rxIsAutomaticDownloadOverWifiEnabled: Observable<Boolean>
    val rxAppUpdateStatus: Observable<AppUpdateStatus>
    /**
     * Optional for the same reason: an empty value stands for no debug info.
     */
    val rxDebugInfo: Observable<Optional<AppUpdateDebugInfo>>

    fun initialize(): Completable

    fun overwriteAutomaticUpdateOverWifiSetting(enable: Boolean): Completable

    fun checkForUpdate(): Completable

    /**
     * wifiOnly restricts the download to Wi-Fi, and fragmentActivity is the screen it is started
     * from.
     */
    fun downloadAppUpdate(fragmentActivity: FragmentActivity, update: AppUpdateInfo, wifiOnly: Boolean): Completable

    fun notifyDownloadFinished(downloadManager: DownloadManager, downloadId: Long): Completable

    fun acceptIsWriteDataPermissionGranted(isGranted: Boolean): Completable

    fun acceptHasShownUpdateAvailableDialog(hasShown: Boolean): Completable

    fun acceptHasShownUpdateReadyToInstallDialog(hasShown: Boolean): Completable
}
