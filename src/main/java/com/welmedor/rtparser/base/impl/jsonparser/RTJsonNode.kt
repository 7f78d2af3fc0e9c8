/*
 * Represents a parsed JSON component tree as a sealed hierarchy: a leaf holds optional text, an
 * internal node holds ordered children, and both carry the same id, component name, empty flag,
 * data, style and anchor fields.
 */
package com.welmedor.rtparser.base.impl.jsonparser

import com.google.gson.JsonObject

sealed class RTJsonNode {
    abstract val componentName: String?
    abstract val uuid: String
    abstract val isEmpty: Boolean
    abstract val data: JsonObject?
    abstract val style: JsonObject?
    abstract val anchorId: String?

    data class Leaf(
        val text: String?,
        override val componentName: String?,
        override val uuid: String,
        override val isEmpty: Boolean,
        override val data: JsonObject?,
        override val style: JsonObject?,
        override val anchorId: String?
    ) : RTJsonNode()

    /**
     * Children can mix leaves and internal nodes, so the tree can nest to any depth.
     */
    data class InternalNode(
        val children: List<RTJsonNode>,
        override val componentName: String?,
        override val uuid: String,
        override val isEmpty: Boolean,
        override val data: JsonObject?,
        override val style: JsonObject?,
        override val anchorId: String?
    ) : RTJsonNode()
}
