/*
 * Fixes the promo id, kind, nested action and app context into a function that maps a placeholder
 * name to a value. Callers can then resolve placeholders of a nested action by name alone.
 */
package com.meldalor.loyalty.commons.domain.controller.internal

import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.loyalty.commons.network.dto.ActionDTO

/**
 * The action is nullable here. The stored references are immutable, so every call on one instance
 * uses the same inputs.
 */
internal class NestedActionPlaceholderLambda(
    private val promoId: String, private val kind: String,
    private val action: ActionDTO?, private val sessionWatcher: ISessionController.Watcher,
    private val profileWatcher: IProfileController.Watcher,
    private val deviceInfo: IDeviceInfo, private val appTheme: AppTheme
) : (String) -> Any? {

    /**
     * Sends the action through orEmpty() and then asks
     * LoyaltyControllerCommonUtil.resolvePlaceholder for the value. The nullable Any? result means
     * callers must check what comes back before using it as text.
     */
    override fun invoke(placeholder: String): Any? =
        LoyaltyControllerCommonUtil.resolvePlaceholder(
            placeholder, promoId, kind, action.orEmpty(),
            sessionWatcher, profileWatcher, deviceInfo, appTheme
        )
}
