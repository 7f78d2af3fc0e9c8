package com.meldalor.superexpress.impl.fon.domain.models

/** An outcome of a superexpress game; value is its bit in a game's outcome mask. */
enum class SuperexpressQuoteType(val value: Int) {
    WIN1(1),
    DRAW(2),
    WIN2(4)
}
