package com.welmedor.rtrenderer.android.api.data

/** Rich text made into rows ([voEntities]) and the content state they were made with ([initialState]). */
data class RTFullState(
    val voEntities: List<RTEntityVO>,
    val initialState: RTContentState
)
