package com.meldalor.feature.news.commons.ui.vo

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.feature.news.api.domain.News

/** One piece of news in a news page's list; a click opens [news]. */
data class NewsVO(val news: News) : IViewObject {
    val id: String get() = news.id
}
