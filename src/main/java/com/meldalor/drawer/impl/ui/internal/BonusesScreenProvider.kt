/*
 * Stateless singleton that builds a new bonuses screen payload (BonusesPayloadV2) for navigation
 * on each call.
 */
package com.meldalor.drawer.impl.ui.internal

import com.solrerix.ui.bonuses.api.data.BonusesPayloadV2
import com.meldalor.navigation.api.screen.BaseScreenPayload

internal object BonusesScreenProvider : () -> BaseScreenPayload {
    override fun invoke(): BaseScreenPayload = BonusesPayloadV2()
}
