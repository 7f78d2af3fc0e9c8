package com.welmedor.rtparser.base.impl.jsonparser

/**
 * The "style" object of a node as written in the rich-text JSON (CSS-like values); a null field
 * means the node does not set it and inherits it from its parents.
 */
data class RTJsonTextStyle(
    val fontWeight: String?,
    val fontStyle: String?,
    val textDecoration: String?,
    val textAlign: String?
)
