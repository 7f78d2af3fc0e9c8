package com.meldalor.core.sportbook.api.event

import java.io.Serializable

/** One market as the user sees it: the line's markets (by their raw ids) shown together under one name. */
data class CompositeMarketID(
    val marketIds: Set<Int>,
) : Serializable
