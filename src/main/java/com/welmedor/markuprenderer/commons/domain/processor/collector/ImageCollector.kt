/*
 * Turns the attributes of one image node into a MarkupEntity.Image. Factory.tryStart creates a
 * collector only when the attributes hold an image, and buildEntity copies the stored values out.
 */
package com.welmedor.markuprenderer.commons.domain.processor.collector

import com.welmedor.markuprenderer.commons.domain.data.MarkupEntity
import com.welmedor.markuprenderer.commons.domain.data.NodeAttributes

/**
 * Collector for images representation in markup.
 *
 * Supports:
 * - Plain image
 * ```
 * ![Caption](path/to/image.png)
 * ```
 *
 * - Image with click behaviour (navigation to some URL on click)
 * ```
 * [![Caption](path/to/image.png)](https://example.com)
 * ```
 */
internal class ImageCollector(
    private val url: String,
    private val clickUrl: String?,
    private val caption: String?
) : IMarkupEntityCollector<MarkupEntity.Image> {

    override fun buildEntity() = MarkupEntity.Image(url, clickUrl, caption)

    /**
     * False for every input, so an image collector never takes in later nodes.
     */
    override fun tryContinue(attrs: NodeAttributes) = false

    class Factory : IMarkupEntityCollector.Factory<MarkupEntity.Image> {

        /**
         * clickUrl comes from an enclosing link's destination and caption from the text literal;
         * either is null when that attribute is absent.
         */
        override fun tryStart(attrs: NodeAttributes): IMarkupEntityCollector<MarkupEntity.Image>? {
            return attrs.image?.run {
                ImageCollector(
                    url = destination,
                    clickUrl = attrs.link?.destination,
                    caption = attrs.text?.literal
                )
            }
        }
    }
}
