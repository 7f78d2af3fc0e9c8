package com.welmedor.rtrenderer.android.api.data

/**
 * What the user changed on rendered rich text (open spoilers, chosen tabs). An initial state is
 * the one the renderer makes before any change; rerender asks the renderer to rebuild its
 * baseline from this state.
 */
data class RTContentState(
    val expandedSpoilerIds: Set<String>,
    val selectedTabIdByContainerId: Map<String, String>,
    val isInitialState: Boolean,
    val rerender: Boolean
)
