package com.meldalor.feature.news.commons.ui.vo

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.feature.news.api.domain.News

/** One piece of news in a news page's list, of one of the page's row kinds; a click opens [news]. */
abstract class NewsVO : IViewObject {
    abstract val news: News

    val id: String get() = news.id
}
