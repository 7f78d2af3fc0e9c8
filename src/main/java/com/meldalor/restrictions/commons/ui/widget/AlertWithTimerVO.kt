package com.meldalor.restrictions.commons.ui.widget

import com.solrerix.ui.core.common.vo.IStringVO

/**
 * The alert above a blocked payment screen that counts down and then opens [Shown.redirectUrl].
 */
sealed class AlertWithTimerVO {
    data class Shown(
        val message: IStringVO,
        val secondsTimer: Int,
        val redirectUrl: String,
    ) : AlertWithTimerVO()

    object Hidden : AlertWithTimerVO()
}
