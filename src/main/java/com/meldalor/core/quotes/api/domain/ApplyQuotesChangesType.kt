package com.meldalor.core.quotes.api.domain

/**
 * Which quote changes a bet accepts by itself: none, only rises, or all.
 */
enum class ApplyQuotesChangesType {
    NONE,
    UP,
    ALL,
}
