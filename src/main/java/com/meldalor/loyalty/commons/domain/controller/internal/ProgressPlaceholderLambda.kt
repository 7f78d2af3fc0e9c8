/*
 * Fixes a promo's id, kind, optional progress and the app context into a function that resolves a
 * progress placeholder name to a value. This lets the caller supply only the placeholder at each
 * use.
 */
package com.meldalor.loyalty.commons.domain.controller.internal

import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.loyalty.commons.network.dto.ProgressDTO

/**
 * Progress may be null at construction. All fields are immutable, so results depend only on the
 * placeholder and on what the captured objects return.
 */
internal class ProgressPlaceholderLambda(
    private val promoId: String, private val kind: String,
    private val progress: ProgressDTO?, private val sessionWatcher: ISessionController.Watcher,
    private val profileWatcher: IProfileController.Watcher,
    private val deviceInfo: IDeviceInfo, private val appTheme: AppTheme
) : (String) -> Any? {

    /**
     * Calls LoyaltyControllerCommonUtil.resolvePlaceholder with progress.orEmpty() in place of the
     * nullable progress, and returns its possibly null Any? result.
     */
    override fun invoke(placeholder: String): Any? =
        LoyaltyControllerCommonUtil.resolvePlaceholder(
            placeholder, promoId, kind, progress.orEmpty(),
            sessionWatcher, profileWatcher, deviceInfo, appTheme
        )
}
