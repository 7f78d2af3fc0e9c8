package com.meldalor.drawer.impl.ui.data

import com.solrerix.ui.core.common.vo.IImageVO

/** The account button of the side menu's header: its icon and whether it carries an alert mark. */
data class AccountState(
    val hasAccountAlert: Boolean,
    val iconResId: IImageVO,
)
