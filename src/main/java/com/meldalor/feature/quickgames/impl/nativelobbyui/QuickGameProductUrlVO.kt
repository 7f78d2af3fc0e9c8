package com.meldalor.feature.quickgames.impl.nativelobbyui

import com.meldalor.core.api.ui.vo.IViewObject
import com.solrerix.ui.core.common.vo.IStringVO

/** A game to open: its title for the toolbar and the address of its page. */
data class QuickGameProductUrlVO(
    val title: IStringVO?,
    val url: String,
) : IViewObject
