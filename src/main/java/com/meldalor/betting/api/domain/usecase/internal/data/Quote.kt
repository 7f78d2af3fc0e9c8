package com.meldalor.betting.api.domain.usecase.internal.data

import com.meldalor.core.api.ui.Change

/** A coefficient shown with its move: from the value seen before to the current one, and which way it went. */
data class Quote(
    val from: Double,
    val to: Double?,
    val direction: Change?,
)
