package com.meldalor.top.commons.network.dto

/** A smart filter of `line/smartFilters`; nearestStartTime is in seconds, baseColor a hex colour. */
data class SmartFilterDTO(
    val id: Int,
    val caption: String?,
    val mobilePictureCaption: String?,
    val mobilePicture: String,
    val hasLive: Boolean,
    val hasLine: Boolean,
    val nearestStartTime: Long,
    val sortOrder: Int,
    val baseColor: String?
)
