package com.meldalor.about.commons.fon.ui.vo

import com.meldalor.core.api.ui.vo.IViewObject

/** One link row of the about screen: its stable list id, the caption shown and the page it opens. */
data class AboutLinkVO(
    val id: String,
    val caption: String,
    val url: String,
) : IViewObject
