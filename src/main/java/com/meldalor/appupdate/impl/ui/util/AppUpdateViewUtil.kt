/*
 * Stateless helpers for the update UI. One turns a change of the automatic Wi-Fi download setting
 * into permission and setting updates on the drawer delegate, requesting storage permission where
 * needed. The other launches the system package installer for a downloaded APK.
 */
package com.meldalor.appupdate.impl.ui.util

import android.Manifest
import android.content.Intent
import android.os.Build
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.solrerix.ui.core.common.ext.hasActivityForIntent
import com.solrerix.ui.core.common.ext.getUriCompat
import com.meldalor.appupdate.api.ui.delegate.IAppUpdateDrawerVMDelegate
import com.meldalor.core.commons.utils.subscribeInScope
import com.tbruyelle.rxpermissions2.RxPermissions
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import java.io.File

internal object AppUpdateViewUtil {

    fun handleOutgoingAutomaticDownloadOverWifiSettingChange(
        isAutomaticDownloadOverWifiEnabled: Boolean,
        fragmentActivity: FragmentActivity,
        vmDelegate: IAppUpdateDrawerVMDelegate
    ) {
        // Turning the setting off never requests permission; it only stores false.
        if (isAutomaticDownloadOverWifiEnabled) {
            // Above Q no runtime permission is requested. Both the permission flag and the setting
            // receive the passed value, which is true in this branch.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                vmDelegate.acceptIsWriteDataPermissionGranted(isAutomaticDownloadOverWifiEnabled)
                vmDelegate.overwriteAutomaticUpdateOverWifiSetting(isAutomaticDownloadOverWifiEnabled)
            } else {
                // On Q and below, the setting is stored as true only if WRITE_EXTERNAL_STORAGE is
                // granted; a denial stores false. The subscription is bound to the activity's
                // ON_DESTROY, so a result arriving after destruction is not delivered.
                RxPermissions(fragmentActivity)
                    .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .doOnNext { permission ->
                        permission.shouldShowRequestPermissionRationale
                    }
                    .subscribeInScope(
                        AndroidLifecycleScopeProvider.from(
                            fragmentActivity,
                            Lifecycle.Event.ON_DESTROY
                        ),
                        { permission ->
                            vmDelegate.acceptIsWriteDataPermissionGranted(permission.granted)
                            vmDelegate.overwriteAutomaticUpdateOverWifiSetting(permission.granted)
                        }
                    )
            }
        } else {
            vmDelegate.overwriteAutomaticUpdateOverWifiSetting(false)
        }
    }

    fun handleUpdateInstall(fragmentActivity: FragmentActivity, apk: File, applicationId: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        // The URI comes from getUriCompat with the application id, and the package-archive MIME
        // type lets an installer handle it.
        intent.setDataAndType(
            apk.getUriCompat(fragmentActivity, applicationId),
            "application/vnd.android.package-archive"
        )
        // The read grant lets the installer open the content URI; assigning flags replaces any
        // flags set before.
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION

        // If no activity can handle the intent, nothing happens and no error is reported.
        if (fragmentActivity.hasActivityForIntent(intent)) {
            fragmentActivity.startActivity(intent)
        }
    }
}
