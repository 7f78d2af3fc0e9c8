package com.meldalor.feature.news.commons.ui.vo

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.feature.news.api.domain.NewsButton

/** The button under a piece of news on its details screen. */
data class NewsFooterVO(
    val id: String,
    val button: NewsButton,
) : IViewObject
