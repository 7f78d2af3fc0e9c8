package com.meldalor.appupdate.api.ui.vo

import com.meldalor.appupdate.api.domain.data.AppUpdateDebugInfo
import com.meldalor.appupdate.api.domain.data.AppUpdateStatus
import com.solrerix.ui.core.common.vo.IStringVO

/** The state of the side menu's update item. */
data class AppUpdateVO(
    val distributionChannelDescription: IStringVO,
    val supportsAutomaticUpdate: Boolean,
    val isAutomaticDownloadOverWifiEnabled: Boolean,
    val status: AppUpdateStatus,
    val debugInfo: AppUpdateDebugInfo?,
)
