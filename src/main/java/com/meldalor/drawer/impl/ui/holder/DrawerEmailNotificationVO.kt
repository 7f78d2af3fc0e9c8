package com.meldalor.drawer.impl.ui.holder

import com.solrerix.ui.core.common.vo.IStringVO

/** The banner above the e-mail row (add or confirm the address), with its optional action. */
data class DrawerEmailNotificationVO(
    val type: DrawerEmailNotificationType,
    val text: IStringVO,
    val action: IStringVO?,
)
