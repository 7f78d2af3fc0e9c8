/*
 * Pairs a score string with an integer index, compared by value.
 */
package com.meldalor.top.commons.ui.vo

data class TopScoreVO (
    val value : String,
    val index: Int
)
