package com.meldalor.superexpress.impl.fon.domain.models

/**
 * The picked outcomes, game position to outcome mask (1 win1, 2 draw, 4 win2), and how they were
 * picked.
 */
data class SuperexpressSelection(
    val outcomes: Map<Int, Int>,
    val type: SuperexpressSelectionType
)
