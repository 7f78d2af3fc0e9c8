package com.welmedor.rtparser.base.api.data

/**
 * The style a run of text ends up with after the styles of all its enclosing components are
 * applied, the innermost winning.
 */
data class TextTokenStyle(
    val fontWeight: FontWeight,
    val isItalic: Boolean,
    val isUnderline: Boolean,
    val isStrikethrough: Boolean
)
