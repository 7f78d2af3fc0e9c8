/*
 * Each action returns nothing, unlike the Completable-returning methods of IAppUpdateUC it
 * mirrors, and the item's state arrives only through rxAppUpdateVO.
 */
package com.meldalor.appupdate.api.ui.delegate

import androidx.fragment.app.FragmentActivity
import com.meldalor.appupdate.api.domain.data.AppUpdateInfo
import com.meldalor.appupdate.api.ui.vo.AppUpdateVO
import com.solrerix.core.common.data.Optional
import io.reactivex.Observable
import java.io.File

/** The side menu's update item: its state, the Wi-Fi auto-download switch, download and install. */
interface IAppUpdateDrawerVMDelegate {
    /**
     * An empty Optional stands for no item state, since RxJava streams cannot carry null.
     */
    val rxAppUpdateVO: Observable<Optional<AppUpdateVO>>

    fun overwriteAutomaticUpdateOverWifiSetting(enable: Boolean)

    fun acceptIsWriteDataPermissionGranted(isGranted: Boolean)

    fun downloadAppUpdate(fragmentActivity: FragmentActivity, update: AppUpdateInfo, wifiOnly: Boolean)

    fun handleOutgoingAutomaticDownloadOverWifiSettingChange(
        isAutomaticDownloadOverWifiEnabled: Boolean,
        fragmentActivity: FragmentActivity,
    )

    /**
     * apk is the downloaded file that the install is started from.
     */
    fun handleUpdateInstall(fragmentActivity: FragmentActivity, apk: File)
}
