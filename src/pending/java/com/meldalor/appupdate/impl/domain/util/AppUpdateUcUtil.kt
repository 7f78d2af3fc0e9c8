package com.meldalor.appupdate.impl.domain.util

import com.meldalor.appupdate.api.domain.data.AppUpdateStatus
import com.meldalor.appupdate.api.domain.data.AppUpdateUrlType
import com.meldalor.appupdate.api.ui.event.AppUpdateOutgoingEvent
import com.meldalor.core.api.appinfo.DistributionChannel
import com.meldalor.core.api.network.IConnectionProvider
import io.reactivex.functions.Consumer

object AppUpdateUcUtil {

    /**
     * Returns the status the caller should keep and sends at most one outgoing event per call. The
     * two "has shown" flags only hold back repeat events for a FILE update off WiFi and for
     * ready-to-install. STORE and download-progress events go out on every call.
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
                                // mustOfferUpdate is false here, and the status returned is None.
                                // The non-WiFi branch below keeps UpdateAvailable.
                                outgoingEventConsumer.accept(
                                    AppUpdateOutgoingEvent.UpdateAvailable(
                                        mustOfferUpdate = false,
                                        appUpdateInfo = status.appUpdateInfo
                                    )
                                )
                                adjustedStatus = AppUpdateStatus.None
                            }
                            else if (!hasShownUpdateAvailableDialog) {
                                // Otherwise just inform the user that update is present and available,
                                // but do not auto-start download since connection isn't over WiFi
                                outgoingEventConsumer.accept(
                                    AppUpdateOutgoingEvent.UpdateAvailable(
                                        mustOfferUpdate = true,
                                        appUpdateInfo = status.appUpdateInfo
                                    )
                                )
                            }
                        }
                    }
                    // Store updates are offered on every distribution channel, whatever
                    // hasShownUpdateAvailableDialog says.
                    AppUpdateUrlType.STORE -> {
                        outgoingEventConsumer.accept(
                            AppUpdateOutgoingEvent.UpdateAvailable(
                                mustOfferUpdate = true,
                                appUpdateInfo = status.appUpdateInfo
                            )
                        )
                    }
                    // Without a URL type there is nothing to download or open, so the update is
                    // dropped.
                    null -> {
                        adjustedStatus = AppUpdateStatus.None
                    }
                }
            }
            is AppUpdateStatus.UpdateReadyToInstall -> {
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
                outgoingEventConsumer.accept(
                    AppUpdateOutgoingEvent.DownloadInProgress(
                        appUpdateInfo = status.appUpdateInfo
                    )
                )
            }
        }
        return adjustedStatus
    }
}
