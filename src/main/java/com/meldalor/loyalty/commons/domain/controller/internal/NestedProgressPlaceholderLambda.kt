/*
 * Binds the promo id, kind, a possibly null progress and the app context into a placeholder
 * resolver for nested progress content. Only the placeholder name varies between calls.
 */
package com.meldalor.loyalty.commons.domain.controller.internal

import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.loyalty.commons.network.dto.ProgressDTO

/**
 * Unlike the action variants, the source object here is a ProgressDTO?.
 */
internal class NestedProgressPlaceholderLambda(
    private val promoId: String, private val kind: String,
    private val progress: ProgressDTO?, private val sessionWatcher: ISessionController.Watcher,
    private val profileWatcher: IProfileController.Watcher,
    private val deviceInfo: IDeviceInfo, private val appTheme: AppTheme
) : (String) -> Any? {

    /**
     * The nullable progress goes through orEmpty() before
     * LoyaltyControllerCommonUtil.resolvePlaceholder is called. That call's Any? result, null
     * included, is returned unchanged.
     */
    override fun invoke(placeholder: String): Any? =
        LoyaltyControllerCommonUtil.resolvePlaceholder(
            placeholder, promoId, kind, progress.orEmpty(),
            sessionWatcher, profileWatcher, deviceInfo, appTheme
        )
}
