package com.meldalor.feature.contacts.impl.ui.widget

import com.solrerix.ui.core.common.vo.IImageVO
import com.meldalor.core.api.ui.vo.IViewObject

/** A social network's icon that opens its [url]. */
internal data class SocialsButtonVO(
    val id: String,
    val image: IImageVO,
    val url: String,
) : IViewObject
