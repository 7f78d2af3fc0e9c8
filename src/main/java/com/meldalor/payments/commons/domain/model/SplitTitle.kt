package com.meldalor.payments.commons.domain.model

/** A facility's two-line toolbar title. */
data class SplitTitle(
    val title: String,
    val subtitle: String
)
