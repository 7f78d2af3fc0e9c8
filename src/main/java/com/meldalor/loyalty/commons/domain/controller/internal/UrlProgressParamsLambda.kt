/*
 * Offers the URL parameter step for progress URLs as a two-argument lambda. It closes over
 * session, profile, device and theme, and it takes the raw URL rather than an adjusted one.
 */
package com.meldalor.loyalty.commons.domain.controller.internal

import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.session.api.domain.ISessionController

internal class UrlProgressParamsLambda(
    private val sessionWatcher: ISessionController.Watcher,
    private val profileWatcher: IProfileController.Watcher,
    private val deviceInfo: IDeviceInfo, private val appTheme: AppTheme
) : (String, Set<String>) -> String {

    /**
     * Passes the URL, the parameter names it already contains and the captured context to
     * BannerCommonUtil.appendMissingParams, and returns the result unaltered.
     */
    override fun invoke(url: String, presentParams: Set<String>): String =
        BannerCommonUtil.appendMissingParams(
            url, presentParams, sessionWatcher, profileWatcher, deviceInfo, appTheme
        )
}
