package com.meldalor.core.quotes.api.domain

/**
 * Which changes of a bet's sell price a sale accepts by itself: none, only rises, or all.
 */
enum class BetSellChangeOption {
    NONE,
    UP,
    ALL,
}
