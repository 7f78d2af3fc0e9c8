package com.welmedor.rtrenderer.android.impl

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.welmedor.rtrenderer.android.api.IRTImageRenderer
import com.welmedor.rtrenderer.android.api.data.RTEntityVO

/** Loads an image block's picture into its view; a relative address is read from the static files' base. */
class RTImageRenderer(
    private val imageView: ImageView,
    domainBaseUrl: String,
    originBaseUrl: String,
) : IRTImageRenderer {

    private val urlResolver = RTUrlResolver(domainBaseUrl, originBaseUrl)

    override fun renderImage(state: RTEntityVO.Image): String {
        val url = urlResolver.resolve(state.entity.url, RTUrlResolver.BaseUrlFallback.ORIGIN)
        Glide.with(imageView).load(url).into(imageView)
        return url
    }
}
