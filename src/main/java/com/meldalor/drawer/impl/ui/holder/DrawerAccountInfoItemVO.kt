package com.meldalor.drawer.impl.ui.holder

import com.meldalor.core.api.ui.vo.IViewObject
import com.solrerix.ui.core.common.vo.IStringVO

/** An account detail row (currency, client id, last sign-in): a clickable one copies its value. */
data class DrawerAccountInfoItemVO(
    val id: String,
    val title: IStringVO,
    val info: IStringVO,
    val isClickable: Boolean,
) : IViewObject
