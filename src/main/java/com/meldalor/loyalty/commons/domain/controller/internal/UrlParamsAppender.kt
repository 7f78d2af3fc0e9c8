/*
 * Wraps the shared parameter-appending helper in a two-argument function, with the session,
 * profile, device and theme sources bound at construction, so the appender can be passed around as
 * a plain function value.
 */
package com.meldalor.loyalty.commons.domain.controller.internal

import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.session.api.domain.ISessionController

/**
 * Appends the common parameters that are not yet present in the URL.
 */
internal class UrlParamsAppender(
    private val sessionWatcher: ISessionController.Watcher,
    private val profileWatcher: IProfileController.Watcher,
    private val deviceInfo: IDeviceInfo,
    private val appTheme: AppTheme
) : (String, Set<String>) -> String {

    /**
     * Each call forwards the same four bound sources; only the URL and the set of names already
     * present vary between calls.
     */
    override fun invoke(adjustedUrl: String, presentParams: Set<String>): String =
        BannerCommonUtil.appendMissingParams(
            adjustedUrl,
            presentParams,
            sessionWatcher,
            profileWatcher,
            deviceInfo,
            appTheme
        )
}
