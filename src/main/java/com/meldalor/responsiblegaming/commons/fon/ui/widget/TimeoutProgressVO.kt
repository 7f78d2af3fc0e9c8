/*
 * Holds an optional remaining-time text and an integer progress percentage.
 */
package com.meldalor.responsiblegaming.commons.fon.ui.widget

import com.solrerix.ui.core.common.vo.IStringVO

data class TimeoutProgressVO(
    val timeLeft: IStringVO?,
    val percent: Int
)
