package com.meldalor.feature.news.api.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One piece of news from the CMS: its id, its body (markup), the caption, picture and date of its
 * header, and an optional button under it.
 */
@Parcelize
data class News(
    val id: String,
    val body: String?,
    val caption: String? = null,
    val picture: String? = null,
    val date: Long? = null,
    val button: NewsButton? = null,
) : Parcelable

/** The button under a piece of news: its caption and the link it opens. */
@Parcelize
data class NewsButton(
    val caption: String,
    val link: String,
) : Parcelable
