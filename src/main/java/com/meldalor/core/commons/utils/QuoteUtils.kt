package com.meldalor.core.commons.utils

/** Shared look of quotes in the line lists. */
object QuoteUtils {

    private const val BLOCKED_ALPHA = 0.4f

    /** A blocked event's quotes are dimmed. */
    fun getAlpha(isEventBlocked: Boolean): Float = if (isEventBlocked) BLOCKED_ALPHA else 1f
}
