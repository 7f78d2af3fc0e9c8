package com.meldalor.feature.news.commons.ui.vo

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.feature.news.api.domain.News

/** The header of a piece of news on its details screen (caption, picture, date). */
data class NewsHeaderVO(val news: News) : IViewObject {
    val id: String get() = "news_header_${news.id}"
}
