package com.welmedor.markuprenderer.commons.domain.extensions.util

/**
 * The group at index, or null when the pattern has no such group or the group did not take part
 * in the match.
 */
internal fun MatchGroupCollection.getOrNull(index: Int): MatchGroup? =
    if (index in 0 until size) get(index) else null
