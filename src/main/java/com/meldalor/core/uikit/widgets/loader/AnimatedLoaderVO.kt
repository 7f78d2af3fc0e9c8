package com.meldalor.core.uikit.widgets.loader

import com.meldalor.core.api.ui.vo.IViewObject
import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.IStringVO

/** The favourite-team loader: it alternates between a start logo with its text and an end logo with its text. */
data class AnimatedLoaderVO(
    val startLogo: IImageVO,
    val endLogo: IImageVO,
    val startText: IStringVO,
    val endText: IStringVO,
) : IViewObject
