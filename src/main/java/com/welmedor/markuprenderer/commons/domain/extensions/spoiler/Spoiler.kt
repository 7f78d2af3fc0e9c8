package com.welmedor.markuprenderer.commons.domain.extensions.spoiler

import org.commonmark.node.CustomBlock

/**
 * Custom node for spoiler blocks representation in markup.
 */
internal class Spoiler : CustomBlock() {
    /**
     * The spoiler parser appends one Header followed by one Content.
     */
    internal class Header : CustomBlock()

    internal class Content : CustomBlock()
}
