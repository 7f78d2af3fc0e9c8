package com.meldalor.responsiblegaming.commons.fon.ui.widget

import com.solrerix.ui.core.common.vo.IStringVO

/** A self-restriction note: optional title, its text, an optional action and what the action reports. */
data class SelfRestrictionInfoVO(
    val title: IStringVO?,
    val description: IStringVO,
    val action: IStringVO?,
    val content: IStringVO?
)

/** The submit button under a period choice. */
data class SubmitPeriodButtonVO(val isEnabled: Boolean, val text: IStringVO)
