package com.meldalor.feature.quickgames.impl.nativelobbyui

import com.meldalor.core.api.ui.vo.IViewObject

/** The lobby's games, in the order they are shown. */
data class QuickGameProductListVo(
    val products: List<QuickGameVO>,
) : IViewObject
