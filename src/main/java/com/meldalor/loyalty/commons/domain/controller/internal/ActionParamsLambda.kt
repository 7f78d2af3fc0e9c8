/*
 * Packs session, profile, device and theme context into one (String, Set<String>) -> String
 * function, so a URL's parameter step can be passed around as a plain lambda without handing it
 * those four dependencies.
 */
package com.meldalor.loyalty.commons.domain.controller.internal

import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.session.api.domain.ISessionController

internal class ActionParamsLambda(
    private val sessionWatcher: ISessionController.Watcher,
    private val profileWatcher: IProfileController.Watcher,
    private val deviceInfo: IDeviceInfo, private val appTheme: AppTheme
) : (String, Set<String>) -> String {

    /**
     * Passes the URL, the names of parameters it already carries and the captured context to
     * BannerCommonUtil.appendMissingParams, and returns that call's string unchanged.
     */
    override fun invoke(adjustedUrl: String, presentParams: Set<String>): String =
        BannerCommonUtil.appendMissingParams(
            adjustedUrl, presentParams, sessionWatcher, profileWatcher, deviceInfo, appTheme
        )
}
