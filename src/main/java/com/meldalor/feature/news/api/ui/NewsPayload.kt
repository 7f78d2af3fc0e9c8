package com.meldalor.feature.news.api.ui

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlinx.parcelize.Parcelize

/** The news list, optionally scrolled to one piece of news. */
@Parcelize
data class NewsPayload(
    val newsId: String? = null,
) : BaseScreenPayload(ScreenKind.NEWS)
