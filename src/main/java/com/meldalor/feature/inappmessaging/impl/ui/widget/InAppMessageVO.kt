package com.meldalor.feature.inappmessaging.impl.ui.widget

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.inappmessaging.api.domain.data.IconKind
import com.solrerix.ui.core.common.vo.IStringVO

/** A plain in-app message of the list. */
data class InAppMessageVO(
    val id: String,
    val isRead: Boolean,
    val time: IStringVO,
    val iconKind: IconKind?,
    val title: IStringVO?,
    val text: IStringVO?,
    val imageUrl: String?,
    val buttonLink: String?,
    val buttonTitle: IStringVO?,
) : IViewObject
