package com.welmedor.rtrenderer.android.api

import com.welmedor.rtrenderer.android.api.data.RTContentState

/**
 * Takes a change of the rendered content's state (a spoiler opened, a tab chosen).
 */
interface IRTContentStateReducer {
    fun reduceContentState(block: (RTContentState) -> RTContentState)
}
