package com.welmedor.rtrenderer.android.api

import com.welmedor.rtrenderer.android.api.data.RTEntityVO

/** Shows a rich-text image block and answers the address it loaded. */
interface IRTImageRenderer {
    fun renderImage(state: RTEntityVO.Image): String
}
