package com.meldalor.feature.inappmessaging.impl.ui.widget

import com.meldalor.core.api.ui.vo.IViewObject
import com.solrerix.ui.core.common.vo.IStringVO

/** The day over the messages received on it. */
data class DateHeaderVO(
    val id: String,
    val date: IStringVO,
) : IViewObject
