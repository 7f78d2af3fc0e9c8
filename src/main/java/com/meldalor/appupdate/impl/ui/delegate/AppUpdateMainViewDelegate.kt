/*
 * Connects the app-update view-model delegate to a host activity and its router. observe reports
 * the storage-permission state, attaches a lifecycle observer that listens for finished downloads,
 * and routes outgoing events and routing payloads to dialogs or screens; it then asks for an
 * update check. Mandatory updates open a blocking screen, and optional ones get an offer or
 * install dialog or a direct download. After a dialog is shown, that fact is reported back to the
 * delegate. A finished download counts only if its id matches the delegate's pendingDownloadId.
 */
package com.meldalor.appupdate.impl.ui.delegate

import android.Manifest
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.solrerix.ui.core.common.ext.downloadManager
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.appupdate.api.domain.data.AppUpdateInfo
import com.meldalor.appupdate.api.ui.data.AppBlockingUpdatePayload
import com.meldalor.appupdate.api.ui.delegate.IAppUpdateMainVMDelegate
import com.meldalor.appupdate.api.ui.delegate.IAppUpdateMainViewDelegate
import com.meldalor.appupdate.api.ui.event.AppUpdateOutgoingEvent
import com.meldalor.appupdate.impl.R
import com.meldalor.appupdate.impl.ui.dialog.AppUpdateAvailableCreator
import com.meldalor.appupdate.impl.ui.util.AppUpdateViewUtil
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleMessageContentCreator
import com.meldalor.navigation.api.IRouter

internal class AppUpdateMainViewDelegate(
    private val vmDelegate: IAppUpdateMainVMDelegate,
    private val fragmentActivity: FragmentActivity,
    private val router: IRouter,
    private val appInfo: IAppMetaInfo
) : IAppUpdateMainViewDelegate {

    /**
     * Keeps a download-complete receiver registered from ON_CREATE to ON_DESTROY of the lifecycle
     * it observes, using the activity context passed in observe.
     */
    private class AppDownloadListener(
        private val context: Context,
        private val vmDelegate: IAppUpdateMainVMDelegate
    ) : LifecycleObserver {

        private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                // A missing intent or missing extra gives -1.
                val downloadId = intent?.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L) ?: -1L

                val pendingDownloadId = vmDelegate.pendingDownloadId
                // Only the download the delegate is waiting for is reported; completions for any
                // other id are ignored.
                if (pendingDownloadId == downloadId) {
                    // The DownloadManager comes from the listener's stored context, not from the
                    // context passed to onReceive.
                    vmDelegate.notifyDownloadFinished(
                        downloadManager = this@AppDownloadListener.context.downloadManager,
                        downloadId = downloadId
                    )
                }
            }
        }

        /**
         * Lifecycle replays missed events to a newly added observer, so this still runs when the
         * observer is added after the owner was created.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        fun startListeningForDownloads() {
            // The overload with RECEIVER_EXPORTED is used only from Android 13 (TIRAMISU), where
            // that flag constant exists; older versions use the plain overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(
                    receiver,
                    IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
                    Context.RECEIVER_EXPORTED
                )
            } else {
                context.registerReceiver(receiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
            }
        }

        /**
         * Pairs with the ON_CREATE registration, so the receiver does not outlive the observed
         * lifecycle.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun stopListeningForDownloads() {
            context.unregisterReceiver(receiver)
        }
    }

    /**
     * checkForUpdate runs last, after both event observers are attached.
     */
    override fun observe(lifecycleOwner: LifecycleOwner) {
        vmDelegate.acceptIsWriteDataPermissionGranted(isWriteDataPermissionGranted(fragmentActivity))

        // Each observe call adds a new listener, so calling observe twice registers two receivers.
        lifecycleOwner.lifecycle.addObserver(AppDownloadListener(fragmentActivity, vmDelegate))

        vmDelegate.outgoingEvent.observe(
            lifecycleOwner
        ) { event ->
            handleAppUpdateEvent(event, fragmentActivity, router)
        }

        vmDelegate.routingEvent.observe(
            lifecycleOwner
        ) { payload ->
            router.openScreen(payload)
        }

        vmDelegate.checkForUpdate()
    }

    /**
     * For UpdateAvailable with isDialogNeeded false, the download starts immediately with wifiOnly
     * = true. Otherwise each event type splits on isMandatory: mandatory updates open the blocking
     * screen, and optional ones show a dialog or only set a flag.
     */
    private fun handleAppUpdateEvent(
        event: AppUpdateOutgoingEvent,
        fragmentActivity: FragmentActivity,
        router: IRouter
    ) {
        when (event) {
            is AppUpdateOutgoingEvent.UpdateAvailable -> {
                if (event.isDialogNeeded) {
                    if (event.appUpdateInfo.isMandatory) {
                        // Mandatory updates never get the dismissable offer dialog.
                        router.openScreen(AppBlockingUpdatePayload())
                    } else {
                        // The dialog's choice is passed to handleUpdateDownload, which forwards it
                        // to the delegate's download.
                        router.obtainDialog(
                            AppUpdateAvailableCreator(
                                createContext = fragmentActivity,
                                appUpdateInfo = event.appUpdateInfo,
                                callback = this::handleUpdateDownload
                            )
                        ).show()

                        // The flag is set right after show, not when the dialog is closed.
                        vmDelegate.acceptHasShownUpdateAvailableDialog(true)
                    }
                } else {
                    handleUpdateDownload(fragmentActivity, event.appUpdateInfo, true)
                }
            }

            is AppUpdateOutgoingEvent.DownloadInProgress -> {
                if (event.appUpdateInfo.isMandatory) {
                    router.openScreen(AppBlockingUpdatePayload())
                } else {
                    // No UI is opened for an optional update that is already downloading; only the
                    // shown-dialog flag is set.
                    vmDelegate.acceptHasShownUpdateAvailableDialog(true)
                }
            }

            is AppUpdateOutgoingEvent.UpdateReadyToInstall -> {
                if (event.appUpdateInfo.isMandatory) {
                    router.openScreen(AppBlockingUpdatePayload())
                } else {
                    router.obtainDialog(
                        SimpleMessageContentCreator(
                            message = IStringVO.Resource(R.string.title_update_ready_to_install),
                            config = DialogContentConfig.build {
                                setTitle(IStringVO.Resource(R.string.title_update_available))
                                // The install button passes the downloaded apk and the application
                                // id to handleUpdateInstall, which builds the content URI from
                                // them.
                                addPrimaryButton(
                                    text = IStringVO.Resource(R.string.update_install_short),
                                    onClick = {
                                        AppUpdateViewUtil.handleUpdateInstall(
                                            fragmentActivity,
                                            event.apk,
                                            appInfo.applicationId
                                        )
                                    }
                                )
                            }
                        )
                    ).show()

                    // Set right after show, as with the offer dialog.
                    vmDelegate.acceptHasShownUpdateReadyToInstallDialog(true)
                }
            }
        }
    }

    private fun handleUpdateDownload(
        fragmentActivity: FragmentActivity,
        update: AppUpdateInfo,
        wifiOnly: Boolean
    ) {
        vmDelegate.downloadAppUpdate(fragmentActivity, update, wifiOnly)
    }

    private fun isWriteDataPermissionGranted(context: Context): Boolean {
        // Above Android 10 (Q) this returns true without a check. For example, API 30 gives true,
        // while on API 29 the result depends on WRITE_EXTERNAL_STORAGE being granted.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.Q ||
                ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
    }
}
