package com.welmedor.markuprenderer.commons.domain.extensions.comment

import org.commonmark.node.CustomBlock

/**
 * Custom node for comments in markup: holds one Content with the comment's parsed markup.
 */
internal class Comment : CustomBlock() {
    internal class Content : CustomBlock()
}
