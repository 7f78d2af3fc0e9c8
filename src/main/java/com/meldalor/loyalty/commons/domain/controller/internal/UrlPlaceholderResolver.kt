/*
 * Binds a promo id, a kind, an optional action and the session, profile, device and theme sources
 * into a one-argument function that passes a placeholder name to a shared helper and returns the
 * resolved value.
 */
package com.meldalor.loyalty.commons.domain.controller.internal

import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.loyalty.commons.network.dto.ActionDTO

/**
 * Resolves a single URL placeholder, using the action itself as the parameter map.
 */
internal class UrlPlaceholderResolver(
    private val promoId: String,
    private val kind: String,
    private val action: ActionDTO?,
    private val sessionWatcher: ISessionController.Watcher,
    private val profileWatcher: IProfileController.Watcher,
    private val deviceInfo: IDeviceInfo,
    private val appTheme: AppTheme
) : (String) -> Any? {

    /**
     * A null action is swapped for an empty map, so the helper always receives a non-null
     * parameter source; the returned value itself may still be null.
     */
    override fun invoke(placeholder: String): Any? =
        LoyaltyControllerCommonUtil.resolvePlaceholder(
            placeholder,
            promoId,
            kind,
            action ?: emptyMap(),
            sessionWatcher,
            profileWatcher,
            deviceInfo,
            appTheme
        )
}
