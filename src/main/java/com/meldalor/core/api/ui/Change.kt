package com.meldalor.core.api.ui

/**
 * Which way a value (a quote, a parameter, an amount) moved from its previous value.
 */
enum class Change {
    UP,
    DOWN,
    NONE;

    companion object {
        fun <T : Comparable<T>> create(previous: T, current: T): Change {
            val comparison = current.compareTo(previous)
            return when {
                comparison > 0 -> UP
                comparison < 0 -> DOWN
                else -> NONE
            }
        }
    }
}
