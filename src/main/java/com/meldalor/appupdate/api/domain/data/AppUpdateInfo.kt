package com.meldalor.appupdate.api.domain.data

import com.meldalor.core.api.ui.vo.IViewObject

/** An update offered to this device, with its release notes ready for display. */
data class AppUpdateInfo(
    val updateType: AppUpdateType?,
    val url: String,
    val urlType: AppUpdateUrlType?,
    val versionCode: Int,
    val isAutomaticDownloadOverWifiEnabled: Boolean,
    val releaseNotes: List<IViewObject>,
) {
    /** A mandatory update blocks the app until it is installed. */
    val isMandatory: Boolean
        get() = updateType == AppUpdateType.MANDATORY
}
