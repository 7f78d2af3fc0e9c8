package com.meldalor.feature.news.impl.ui.view.child

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.feature.news.api.domain.News
import com.meldalor.feature.news.commons.ui.vo.NewsVO

/** The rows of a news page (NewsPageFragment): a divider between days and the kinds of news rows. */
data class DateDividerVO(val id: String) : IViewObject

data class SemifinalNewsVO(override val news: News) : NewsVO()

data class StoryNewsVO(override val news: News) : NewsVO()

data class CommonNewsVO(override val news: News) : NewsVO()
