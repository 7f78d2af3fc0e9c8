/*
 * Turns update-checking state into UI-facing results. Raw information about the published update,
 * a pending download and an APK on disk is collapsed into one AppUpdateStatus. That status is then
 * checked against the distribution channel, the connection and the dialog-shown flags, to emit
 * outgoing events and possibly reset it to None. Separate helpers start the APK download through
 * rxDownloadFileByUrl, skipping it when a current APK file already exists, and build a debug
 * snapshot of rollout coverage. The functions keep no state; the flags and the event consumer come
 * from the caller.
 */
package com.meldalor.appupdate.impl.domain.util

import com.meldalor.appupdate.api.domain.data.AppUpdateStatus
import com.meldalor.appupdate.api.domain.data.AppUpdateUrlType
import com.meldalor.appupdate.api.ui.event.AppUpdateOutgoingEvent
import com.meldalor.core.api.appinfo.DistributionChannel
import com.meldalor.core.api.network.IConnectionProvider
import io.reactivex.functions.Consumer
import androidx.fragment.app.FragmentActivity
import com.meldalor.appupdate.api.domain.data.AppUpdateDebugInfo
import com.meldalor.appupdate.api.domain.data.AppUpdateInfo
import com.meldalor.appupdate.api.domain.data.RemoteVersionInfo
import com.meldalor.appupdate.impl.domain.AppUpdateUC
import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.solrerix.ui.core.common.ext.rxDownloadFileByUrl
import io.reactivex.Single
import java.io.File

object AppUpdateUcUtil {

    /**
     * Returns the status to keep after emitting events. Only UpdateAvailable can change: it
     * becomes None when the URL type is missing, when a FILE update is outside the INTERNAL
     * channel, or when an automatic Wi-Fi download was just requested. Example: a FILE update with
     * auto-download enabled, on Wi-Fi, emits UpdateAvailable with isDialogNeeded false and returns
     * None.
     */
    fun adjustAppUpdateStatus(
        status: AppUpdateStatus,
        connectionProvider: IConnectionProvider,
        hasShownUpdateAvailableDialog: Boolean,
        hasShownUpdateReadyToInstallDialog: Boolean,
        outgoingEventConsumer: Consumer<AppUpdateOutgoingEvent>,
        distributionChannel: DistributionChannel
    ): AppUpdateStatus {
        var adjustedStatus = status
        when (status) {
            is AppUpdateStatus.None -> Unit
            is AppUpdateStatus.UpdateAvailable -> {
                when(status.appUpdateInfo.urlType) {
                    // For a FILE update off Wi-Fi whose dialog was already shown, no event is
                    // sent, but UpdateAvailable is still returned.
                    AppUpdateUrlType.FILE -> {
                        // Skip update if we're not on internal distribution channel
                        if (distributionChannel != DistributionChannel.INTERNAL) {
                            adjustedStatus = AppUpdateStatus.None
                        }
                        else {
                            // If autoupdate on WiFi is enabled and connection is over WiFi - we should start
                            // downloading already.
                            if (status.appUpdateInfo.isAutomaticDownloadOverWifiEnabled &&
                                connectionProvider.isConnectionOverWifi
                            ) {
                                outgoingEventConsumer.accept(
                                    AppUpdateOutgoingEvent.UpdateAvailable(
                                        isDialogNeeded = false,
                                        appUpdateInfo = status.appUpdateInfo
                                    )
                                )
                                // From here the returned status is None although an update exists;
                                // the event above is the only signal of it.
                                adjustedStatus = AppUpdateStatus.None
                            }
                            else if (!hasShownUpdateAvailableDialog) {
                                // Otherwise just inform the user that update is present and available,
                                // but do not auto-start download since connection isn't over WiFi
                                outgoingEventConsumer.accept(
                                    AppUpdateOutgoingEvent.UpdateAvailable(
                                        isDialogNeeded = true,
                                        appUpdateInfo = status.appUpdateInfo
                                    )
                                )
                            }
                        }
                    }
                    // Store updates always ask for a dialog, with no check of
                    // hasShownUpdateAvailableDialog or the channel.
                    AppUpdateUrlType.STORE -> {
                        outgoingEventConsumer.accept(
                            AppUpdateOutgoingEvent.UpdateAvailable(
                                isDialogNeeded = true,
                                appUpdateInfo = status.appUpdateInfo
                            )
                        )
                    }
                    // An update with no URL type emits no event and is reported as None.
                    null -> {
                        adjustedStatus = AppUpdateStatus.None
                    }
                }
            }
            is AppUpdateStatus.UpdateReadyToInstall -> {
                // The status is returned unchanged whether or not the event is sent.
                if (!hasShownUpdateReadyToInstallDialog) {
                    outgoingEventConsumer.accept(
                        AppUpdateOutgoingEvent.UpdateReadyToInstall(
                            apk = status.apk,
                            appUpdateInfo = status.appUpdateInfo
                        )
                    )
                }
            }
            is AppUpdateStatus.DownloadInProgress -> {
                // Download progress is reported on every call, with no shown-flag check.
                outgoingEventConsumer.accept(
                    AppUpdateOutgoingEvent.DownloadInProgress(
                        appUpdateInfo = status.appUpdateInfo
                    )
                )
            }
        }
        return adjustedStatus
    }

    /**
     * The status from the four relays: an APK on disk at least as new as the update (or of unknown
     * version) is ready to install; otherwise a pending download is in progress; otherwise a
     * published update is available.
     */
    internal fun mapToAppUpdateStatus(
        appUpdateInfoOpt: Optional<AppUpdateInfo>,
        downloadAppUpdateInfoOpt: Optional<AppUpdateInfo>,
        apkInfoOpt: Optional<AppUpdateUC.ApkInfo>,
        pendingDownloadIdOpt: Optional<Long>,
    ): AppUpdateStatus {
        val appUpdateInfo = appUpdateInfoOpt.toNullable()
        val downloadAppUpdateInfo = downloadAppUpdateInfoOpt.toNullable()
        val apkInfo = apkInfoOpt.toNullable()
        // The published update's info takes priority over the download's info when both exist;
        // either one is enough to judge the APK.
        val info = appUpdateInfo ?: downloadAppUpdateInfo
        return when {
            // Precedence is APK first, then pending download, then available update. Example: an
            // APK with versionCode 42 against info with versionCode 41 gives UpdateReadyToInstall,
            // while an APK with 40 against 41 falls through. An APK with a null versionCode counts
            // as ready.
            apkInfo != null && info != null &&
                (apkInfo.versionCode == null || apkInfo.versionCode >= info.versionCode) ->
                AppUpdateStatus.UpdateReadyToInstall(apkInfo.file, info)
            // A pending download id alone is not enough: the download's own info must be present,
            // and it is that info, not the published one, that the status carries.
            pendingDownloadIdOpt.toNullable() != null && downloadAppUpdateInfo != null ->
                AppUpdateStatus.DownloadInProgress(downloadAppUpdateInfo)
            appUpdateInfo != null -> AppUpdateStatus.UpdateAvailable(appUpdateInfo)
            else -> AppUpdateStatus.None
        }
    }

    /** The debug view of this device's coverage against the remote version info. */
    fun mapToAppUpdateDebugInfo(
        generatedCoverageValue: Float,
        remoteVersionInfo: Optional<RemoteVersionInfo>,
        currentVersionCode: Int,
    ): AppUpdateDebugInfo {
        // Example: a remote coverage of 0.3 and a generated value of 0.25 give remoteTimeShow
        // true, and a generated value of 0.5 gives false. All remote fields are null when no
        // remote info is given.
        val remote = remoteVersionInfo.toNullable()
        return AppUpdateDebugInfo(
            coverageValue = generatedCoverageValue,
            currentVersion = currentVersionCode,
            remoteVersionCode = remote?.versionCode,
            remoteCoverage = remote?.coverage,
            // Whether this device is inside the remote rollout, so the update is shown.
            remoteTimeShow = remote?.let { it.coverage >= generatedCoverageValue },
            remoteUrl = remote?.url,
            isDebugEnabled = true,
        )
    }

    /**
     * Starts the APK download unless the APK of this version is already on disk; the download id,
     * or None when nothing was started.
     */
    fun downloadAppUpdate(
        update: AppUpdateInfo,
        context: FragmentActivity,
        appUpdateVersion: Int,
        appUpdateFilePath: String,
        downloadOverWifiOnly: Boolean,
    ): Single<Optional<Long>> {
        // The file on disk is reused only if a path is set, its recorded version is at least the
        // update's versionCode, and the file still exists. For example, version 42 on disk against
        // update 41 skips the download, and against update 43 it downloads.
        if (appUpdateFilePath.isNotEmpty() && appUpdateVersion >= update.versionCode && File(appUpdateFilePath).exists()) {
            return Single.just(None)
        }
        // Only the first emitted value is kept; if the stream completes without one the result is
        // None, and an error is passed through.
        return context.rxDownloadFileByUrl(
            url = update.url,
            mimetype = "application/vnd.android.package-archive",
            wifiOnly = downloadOverWifiOnly,
        ).first(None)
    }
}
