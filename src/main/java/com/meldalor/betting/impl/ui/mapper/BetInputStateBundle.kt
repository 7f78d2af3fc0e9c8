package com.meldalor.betting.impl.ui.mapper

import com.meldalor.betting.commons.ui.vo.BetInputStateVO
import com.meldalor.restrictions.api.fon.domain.data.RestrictionWidgetInfo

/**
 * One bet input state mapped twice: the input's view state and the bonus restriction widget
 * (null when the input has no bonus restriction).
 */
class BetInputStateBundle(
    betInputState: BetInputStateVO,
    bonusRestrictionState: RestrictionWidgetInfo?,
) {
    val betInputStateVO: BetInputStateVO = betInputState
    val restrictionWidgetInfo: RestrictionWidgetInfo? = bonusRestrictionState
}
