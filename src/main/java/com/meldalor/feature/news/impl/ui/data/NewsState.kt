package com.meldalor.feature.news.impl.ui.data

import com.solrerix.ui.core.common.vo.IStringVO

/** The state of the news screen: its pages once loaded, and the page to open first if any. */
sealed class NewsState {
    object Loading : NewsState()
    object Empty : NewsState()
    data class Loaded(val pages: List<NewsPage>, val preselectedPage: NewsPage?) : NewsState()
    data class Error(val message: IStringVO) : NewsState()
}
