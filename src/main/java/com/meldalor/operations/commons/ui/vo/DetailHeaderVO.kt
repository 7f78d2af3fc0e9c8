package com.meldalor.operations.commons.ui.vo

import com.meldalor.core.api.ui.vo.IViewObject
import com.solrerix.ui.core.common.vo.IStringVO

/** A line of an operation's or bet's details: its title and an optional second line. */
data class DetailHeaderVO(
    val id: String,
    val title: IStringVO,
    val subtitle: IStringVO?,
) : IViewObject
