package com.meldalor.navigation.commons.domain.model

/** The full address a short link stands for (null when the server gave none). */
data class FullUrl(
    val fullUrl: String?
)
