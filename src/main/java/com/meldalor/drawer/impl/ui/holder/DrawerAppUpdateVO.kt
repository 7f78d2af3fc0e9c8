package com.meldalor.drawer.impl.ui.holder

import com.meldalor.appupdate.api.domain.data.AppUpdateDebugInfo
import com.meldalor.appupdate.api.domain.data.AppUpdateStatus
import com.meldalor.drawer.impl.ui.data.DrawerItemPosition
import com.meldalor.drawer.impl.ui.data.IDrawerItemWithPositionVO
import com.solrerix.ui.core.common.vo.IStringVO

/** The side menu's app-update row: the new version's description, its status and the Wi-Fi download toggle. */
data class DrawerAppUpdateVO(
    val id: String,
    val appVersion: IStringVO,
    val shouldShowWiFiToggle: Boolean,
    val isAutomaticDownloadOverWifiEnabled: Boolean,
    val appUpdateStatus: AppUpdateStatus,
    val debugInfo: AppUpdateDebugInfo?,
    override val positionInGroup: DrawerItemPosition,
) : IDrawerItemWithPositionVO
