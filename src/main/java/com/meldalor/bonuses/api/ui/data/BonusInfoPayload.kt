package com.meldalor.bonuses.api.ui.data

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlinx.parcelize.Parcelize

/** Opens the dialog about one bonus; its activate button is offered only when [isActivationAvailable]. */
@Parcelize
data class BonusInfoPayload(
    val rewardId: String,
    val isActivationAvailable: Boolean = true,
) : BaseScreenPayload(ScreenKind.BONUS_INFO)
