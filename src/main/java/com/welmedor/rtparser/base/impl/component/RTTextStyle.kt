package com.welmedor.rtparser.base.impl.component

import com.welmedor.rtparser.base.api.data.FontWeight
import com.welmedor.rtparser.base.api.data.TextAlignment

/**
 * One resolved style setting. RTEntityMeta keeps at most one of each kind: a nested component's
 * setting replaces the one of the same kind set by its parents.
 */
internal sealed class RTTextStyle {
    data class Weight(val weight: FontWeight) : RTTextStyle()
    data class Italic(val isItalic: Boolean) : RTTextStyle()
    data class Underline(val isUnderline: Boolean) : RTTextStyle()
    data class Strikethrough(val isStrikethrough: Boolean) : RTTextStyle()
    data class Alignment(val alignment: TextAlignment) : RTTextStyle()
}
