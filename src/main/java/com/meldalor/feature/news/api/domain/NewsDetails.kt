/*
 * Names the news to show, either as a loaded News or only by its id.
 */
package com.meldalor.feature.news.api.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class NewsDetails : Parcelable {
    @Parcelize class ByNews(val news: News) : NewsDetails()
    @Parcelize class ById(val id: String) : NewsDetails()
}
