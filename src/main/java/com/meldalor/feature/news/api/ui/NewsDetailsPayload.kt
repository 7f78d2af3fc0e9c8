package com.meldalor.feature.news.api.ui

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.feature.news.api.domain.NewsDetails
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlinx.parcelize.Parcelize

/** One piece of news, given whole or by its id. */
@Parcelize
data class NewsDetailsPayload(
    val newsDetails: NewsDetails,
    val screenName: ScreenKind = ScreenKind.NEWS_DETAILS,
) : BaseScreenPayload(ScreenKind.NEWS_DETAILS)
