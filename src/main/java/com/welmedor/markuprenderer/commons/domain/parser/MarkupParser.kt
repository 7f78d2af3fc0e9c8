/*
 * Parses markdown into a commonmark tree with the strikethrough, comment and spoiler extensions.
 * It then hands the tree to a MarkupProcessor, which turns it into entities.
 */
package com.welmedor.markuprenderer.commons.domain.parser

import com.welmedor.markuprenderer.commons.domain.data.MarkupEntity
import com.welmedor.markuprenderer.commons.domain.extensions.comment.CommentExtension
import com.welmedor.markuprenderer.commons.domain.extensions.spoiler.SpoilerParser
import com.welmedor.markuprenderer.commons.domain.processor.MarkupProcessor
import org.commonmark.ext.gfm.strikethrough.StrikethroughExtension
import org.commonmark.parser.Parser

/**
 * Markdown (with ~~strikethrough~~, `<!-- comments -->` and `::: spoiler` blocks) to entities.
 */
class MarkupParser : IMarkupParser {

    /**
     * Built once for each MarkupParser and reused on every call. The spoiler factory is added
     * directly, and the comment factory is added through its extension.
     */
    private val parser = Parser.builder()
        .extensions(listOf(StrikethroughExtension.create(), CommentExtension.create()))
        .customBlockParserFactory(SpoilerParser.Factory())
        .build()

    private val processor = MarkupProcessor()

    /**
     * Two steps on the calling thread: parse the whole string into a document node, then process
     * that node into entities.
     */
    override fun parseMarkup(markup: String): List<MarkupEntity> = processor.process(parser.parse(markup))
}
