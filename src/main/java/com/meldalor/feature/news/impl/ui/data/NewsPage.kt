package com.meldalor.feature.news.impl.ui.data

import android.os.Parcelable
import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.core.content.api.domain.data.ContentFilter
import com.meldalor.feature.news.api.domain.NewsCategory
import kotlinx.parcelize.Parcelize

/** One page (tab) of the news screen: the CMS news of one category. */
@Parcelize
enum class NewsPage(private val newsCategory: NewsCategory) : Parcelable {
    MELDALOR(NewsCategory.MELDALOR),
    FNL(NewsCategory.FNL),
    SPORT(NewsCategory.SPORT),
    WINS(NewsCategory.WINS),
    THE_BLOGGER(NewsCategory.THE_BLOGGER),
    BETTERY(NewsCategory.BETTERY),
    BONUSES(NewsCategory.BONUSES),
    PARIBET(NewsCategory.PARIBET),
    BLOG(NewsCategory.BLOG),
    EU_CUP_2024(NewsCategory.EURO_2024);

    /** The category's external key, as deep links and the news payload name it. */
    val category: String get() = newsCategory.value

    val contentFilter: ContentFilter get() = ContentFilter(CLASS_NEWS, category)

    val screenKind: ScreenKind get() = ScreenKind.NEWS

    companion object {
        const val CLASS_NEWS = "Content.News"
    }
}
