/*
 * Contract for turning one markup string into a list of MarkupEntity values.
 */
package com.welmedor.markuprenderer.commons.domain.parser

import com.welmedor.markuprenderer.commons.domain.data.MarkupEntity

interface IMarkupParser {
    fun parseMarkup(markup: String): List<MarkupEntity>
}
