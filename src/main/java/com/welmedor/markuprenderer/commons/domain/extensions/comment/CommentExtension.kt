/*
 * Registers a comment block parser with a commonmark Parser.Builder. Instances come only from
 * create().
 */
package com.welmedor.markuprenderer.commons.domain.extensions.comment

import org.commonmark.parser.Parser

/**
 * Adds the comment block (`<!-- ... -->`) to a commonmark parser.
 */
internal class CommentExtension private constructor() : Parser.ParserExtension {

    /**
     * The builder calls this when the extension is passed to extensions(...).
     */
    override fun extend(parserBuilder: Parser.Builder) {
        parserBuilder.customBlockParserFactory(CommentParser.Factory())
    }

    companion object {
        fun create(): CommentExtension = CommentExtension()
    }
}
