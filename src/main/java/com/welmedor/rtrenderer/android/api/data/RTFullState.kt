package com.welmedor.rtrenderer.android.api.data

/** Rich text ready for the screen: its entities as view objects. */
data class RTFullState(val voEntities: List<RTEntityVO>)
