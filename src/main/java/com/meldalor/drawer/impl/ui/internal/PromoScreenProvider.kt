/*
 * Builds the payload for the promo entry: an internal web page at the configured custom URL when
 * one is set, otherwise the native promo screen.
 */
package com.meldalor.drawer.impl.ui.internal

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.impl.fon.web.ui.view.data.WebPayload
import com.meldalor.drawer.api.DrawerMenuItem
import com.meldalor.drawer.api.DrawerMenuItemPolicy
import com.meldalor.drawer.impl.R
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.promo.api.ui.data.PromoPayload

internal class PromoScreenProvider(
    private val appFeatures: IAppFeatures
) : () -> BaseScreenPayload {
    override fun invoke(): BaseScreenPayload {
        // Read into a local so the null check smart-casts it to non-null for the web payload
        // below.
        val promoCustomUrl = appFeatures.promo.customUrl
        return if (promoCustomUrl != null) {
            WebPayload.internal(
                url = promoCustomUrl,
                title = IStringVO.Resource(R.string.section_quests),
                drawerMenuItemPolicy = DrawerMenuItemPolicy.PickNew(DrawerMenuItem.Feature.Promo)
            )
        } else {
            PromoPayload()
        }
    }
}
