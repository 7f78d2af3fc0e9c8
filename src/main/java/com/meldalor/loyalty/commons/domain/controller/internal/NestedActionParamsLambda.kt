/*
 * Wraps the nested action's URL parameter step as a (String, Set<String>) -> String lambda. It
 * carries the session, profile, device and theme context that the step needs.
 */
package com.meldalor.loyalty.commons.domain.controller.internal

import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.session.api.domain.ISessionController

internal class NestedActionParamsLambda(
    private val sessionWatcher: ISessionController.Watcher,
    private val profileWatcher: IProfileController.Watcher,
    private val deviceInfo: IDeviceInfo, private val appTheme: AppTheme
) : (String, Set<String>) -> String {

    /**
     * Hands the adjusted URL and the set of parameter names already present to
     * BannerCommonUtil.appendMissingParams with the captured context, and returns its result as
     * is.
     */
    override fun invoke(adjustedUrl: String, presentParams: Set<String>): String =
        BannerCommonUtil.appendMissingParams(
            adjustedUrl, presentParams, sessionWatcher, profileWatcher, deviceInfo, appTheme
        )
}
