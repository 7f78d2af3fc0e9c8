package com.solrerix.ui.bonuses.widget.details

import androidx.annotation.DrawableRes
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.IStringVO

/** The time left on a bonus: shown as a timer text on a frame in the given colours, or hidden. */
sealed class ExpireTimeState {
    data class Shown(
        @DrawableRes val bgResId: Int,
        val textColor: IColorVO,
        val timer: IStringVO,
    ) : ExpireTimeState()

    object Hidden : ExpireTimeState()
}
