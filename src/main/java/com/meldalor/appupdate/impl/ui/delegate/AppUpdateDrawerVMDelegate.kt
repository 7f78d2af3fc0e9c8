/*
 * Builds the view state for the app-update drawer and relays the drawer's actions. Update status,
 * the automatic Wi-Fi download setting and optional debug info from IAppUpdateUC are merged and
 * mapped through appUpdateVO together with values from IAppMetaInfo. Setting changes, permission
 * results and download requests go to the use case and are subscribed through BaseVMDelegate.
 * Setting-change and install handling go through AppUpdateViewUtil.
 */
package com.meldalor.appupdate.impl.ui.delegate

import androidx.fragment.app.FragmentActivity

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.appupdate.api.domain.IAppUpdateUC
import com.meldalor.appupdate.api.domain.data.AppUpdateDebugInfo
import com.meldalor.appupdate.api.domain.data.AppUpdateInfo
import com.meldalor.appupdate.api.domain.data.AppUpdateStatus
import com.meldalor.appupdate.api.ui.delegate.IAppUpdateDrawerVMDelegate
import com.meldalor.appupdate.api.ui.vo.AppUpdateVO
import com.meldalor.appupdate.impl.ui.util.AppUpdateViewUtil
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.ui.delegate.BaseVMDelegate

import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables

import java.io.File

internal class AppUpdateDrawerVMDelegate(
    private val appUpdateUC: IAppUpdateUC,
    schedulerProvider: ISchedulerProvider,
    scopesProvider: IScopesProvider,
    private val appMetaInfo: IAppMetaInfo
) : BaseVMDelegate(schedulerProvider, scopesProvider), IAppUpdateDrawerVMDelegate {

    /**
     * combineLatest emits nothing until each of the three sources has emitted once.
     * startWith(None) gives subscribers an empty state right away, and distinctUntilChanged drops
     * consecutive results that compare equal.
     */
    override val rxAppUpdateVO: Observable<Optional<AppUpdateVO>> =
        Observables.combineLatest(
            appUpdateUC.rxAppUpdateStatus,
            appUpdateUC.rxIsAutomaticDownloadOverWifiEnabled,
            appUpdateUC.rxDebugInfo
        )
            .map { (updateStatus, isAutomaticDownloadOverWifiEnabled, debugInfo) ->

                appUpdateVO(
                    updateStatus = updateStatus,
                    isAutomaticDownloadOverWifiEnabled = isAutomaticDownloadOverWifiEnabled,
                    debugInfo = debugInfo.toNullable()
                ).toOptional()
            }
            .distinctUntilChanged()
            .startWith(None)

    override fun overwriteAutomaticUpdateOverWifiSetting(enable: Boolean) {
        // Each action starts its own subscription via subscribeInternal. No result is returned to
        // the caller.
        appUpdateUC.overwriteAutomaticUpdateOverWifiSetting(enable).subscribeInternal()
    }

    override fun acceptIsWriteDataPermissionGranted(isGranted: Boolean) {
        appUpdateUC.acceptIsWriteDataPermissionGranted(isGranted).subscribeInternal()
    }

    override fun downloadAppUpdate(fragmentActivity: FragmentActivity, update: AppUpdateInfo, wifiOnly: Boolean) {
        appUpdateUC.downloadAppUpdate(fragmentActivity, update, wifiOnly).subscribeInternal()
    }

    override fun handleOutgoingAutomaticDownloadOverWifiSettingChange(
        isAutomaticDownloadOverWifiEnabled: Boolean,
        fragmentActivity: FragmentActivity
    ) {
        // The util receives this delegate itself as vmDelegate.
        AppUpdateViewUtil.handleOutgoingAutomaticDownloadOverWifiSettingChange(
            isAutomaticDownloadOverWifiEnabled,
            fragmentActivity,
            vmDelegate = this
        )
    }

    override fun handleUpdateInstall(fragmentActivity: FragmentActivity, apk: File) {
        // applicationId is read from IAppMetaInfo on every call.
        AppUpdateViewUtil.handleUpdateInstall(
            fragmentActivity = fragmentActivity,
            apk = apk,
            applicationId = appMetaInfo.applicationId
        )
    }

    /**
     * supportsAutomaticUpdate is read when the object is built. The channel description is a
     * callback that reads the channel only when the string is resolved.
     */
    private fun appUpdateVO(
        updateStatus: AppUpdateStatus,
        isAutomaticDownloadOverWifiEnabled: Boolean,
        debugInfo: AppUpdateDebugInfo?
    ): AppUpdateVO =
        AppUpdateVO(
            distributionChannelDescription = IStringVO.Callback { appMetaInfo.distributionChannel.toString() },
            supportsAutomaticUpdate = appMetaInfo.distributionChannel.supportsAutoUpdate,
            isAutomaticDownloadOverWifiEnabled = isAutomaticDownloadOverWifiEnabled,
            status = updateStatus,
            // outside debug builds the debug flag is always switched off
            debugInfo = if (!appMetaInfo.isDebug) {
                // For example, in a non-debug build, debug info with isDebugEnabled = true is
                // passed on as a copy with false. Null debug info stays null through the safe
                // call.
                debugInfo?.copy(isDebugEnabled = false)
            } else {
                debugInfo
            }
        )
}
