/*
 * Binds an image entity to an ImageView: Glide loads its URL, resolved with the origin base as
 * fallback. A tap reports its click URL, resolved with the domain base.
 */
package com.welmedor.markuprenderer.commons.ui.renderer

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.welmedor.markuprenderer.commons.ui.util.UrlResolver
import com.welmedor.markuprenderer.commons.ui.vo.MarkupEntityVO

internal class MarkupImageRenderer(
    private val iv: ImageView,
    domainBaseUrl: String,
    originBaseUrl: String,
    private val onUrlClickListener: (url: String) -> Unit
) : IMarkupImageRenderer {

    private val urlResolver = UrlResolver(domainBaseUrl, originBaseUrl)

    override fun renderImage(vo: MarkupEntityVO.Image) {
        // Replaces any listener from an earlier bind. A tap does nothing when the entity has no
        // click URL.
        iv.setOnClickListener {
            vo.entity.clickUrl?.let { onUrlClickListener(urlResolver.resolve(it, UrlResolver.BaseUrlFallback.DOMAIN)) }
        }
        Glide.with(iv.context)
            .load(urlResolver.resolve(vo.entity.url, UrlResolver.BaseUrlFallback.ORIGIN))
            .into(iv)
    }
}
