package com.meldalor.feature.news.api.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** One piece of news from the CMS: its id and its body (markup). */
@Parcelize
data class News(
    val id: String,
    val body: String?,
) : Parcelable
