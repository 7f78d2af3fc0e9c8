package com.meldalor.core.uikit.widgets.footer

import com.solrerix.ui.core.common.vo.IStringVO

/** The footer's roll row: its title and whether the footer below it is open. */
data class FooterRollVO(
    val title: IStringVO,
    val isExpanded: Boolean,
)
