/*
 * Helpers the entity adapters use while walking the component tree. copyWith builds the meta for
 * one level down, replacing text styles kind by kind and adding scopes and anchors. The extract
 * functions read that meta back into the values an entity carries, and each takes the last setting
 * of a kind. JSON style strings are first turned into RTTextStyle settings. The asTextToken
 * helpers turn leaf components into tokens styled by the current meta, and xor merges two
 * component ids into one id that is the same on every run.
 */
package com.welmedor.rtparser.base.impl.component.util

import com.welmedor.rtparser.base.api.data.FontWeight
import com.welmedor.rtparser.base.api.data.RTEntity
import com.welmedor.rtparser.base.api.data.RTEntityScope
import com.welmedor.rtparser.base.api.data.TextAlignment
import com.welmedor.rtparser.base.api.data.TextToken
import com.welmedor.rtparser.base.api.data.TextTokenStyle
import com.welmedor.rtparser.base.impl.component.RTComponent
import com.welmedor.rtparser.base.impl.component.RTEntityMeta
import com.welmedor.rtparser.base.impl.component.RTTextStyle
import com.welmedor.rtparser.base.impl.jsonparser.RTJsonTextStyle
import java.util.UUID

/**
 * The meta one level down: the component joins the scopes (when scoped), its style settings
 * replace those of the same kind, its anchor is added and it becomes the parent.
 */
internal fun RTEntityMeta.copyWith(component: RTComponent): RTEntityMeta = copy(
    scopedComponents = if (component is RTComponent.RTScopedComponent) scopedComponents + component else scopedComponents,
    textStyles = (component as? RTComponent.RTTextStyleComponent)?.textStyle?.let { textStyles.overriddenBy(it.toRTTextStyles()) }
        ?: textStyles,
    anchorIds = component.anchorId?.let { anchorIds + it } ?: anchorIds,
    parentRTComponent = component,
    isFirstIndexInRootList = isFirstIndexInRootList && isFirstIndexInParentList
)

/**
 * Styles are replaced by kind, not by value: every old entry whose class appears in newStyles is
 * dropped, then the new ones are added. For example, {Weight(Bold), Italic(true)} overridden by
 * {Weight(Normal)} gives {Italic(true), Weight(Normal)}, so a child can turn bold off while an
 * inherited italic stays.
 */
private fun Set<RTTextStyle>.overriddenBy(newStyles: Set<RTTextStyle>): Set<RTTextStyle> {
    val newKinds = newStyles.map { it::class }.toSet()
    return filterNot { it::class in newKinds }.toSet() + newStyles
}

internal fun RTJsonTextStyle.toRTTextStyles(): Set<RTTextStyle> {
    val styles = LinkedHashSet<RTTextStyle>()
    // Values are trimmed and lowercased first. "bold", "bolder" or any number of 600 and up give
    // Bold, so " 700 " is Bold. "normal", "lighter" or any smaller number, such as "400", give
    // Normal. Any other word adds no Weight, so the inherited one stays.
    fontWeight?.trim()?.lowercase()?.let { weight ->
        val numeric = weight.toIntOrNull()
        when {
            weight == "bold" || weight == "bolder" || (numeric != null && numeric >= 600) ->
                styles += RTTextStyle.Weight(FontWeight.Bold)
            weight == "normal" || weight == "lighter" || numeric != null ->
                styles += RTTextStyle.Weight(FontWeight.Normal)
        }
    }
    fontStyle?.trim()?.lowercase()?.let { style ->
        when (style) {
            "italic", "oblique" -> styles += RTTextStyle.Italic(true)
            "normal" -> styles += RTTextStyle.Italic(false)
        }
    }
    // Runs of spaces leave blank parts, which are dropped. Only the single word "none" clears both
    // underline and strikethrough. Otherwise each known word turns its flag on, and a flag not
    // named keeps its inherited value, so "underline" leaves an inherited strikethrough in place.
    textDecoration?.trim()?.lowercase()?.let { decoration ->
        val parts = decoration.split(' ').filter(String::isNotBlank)
        if (parts == listOf("none")) {
            styles += RTTextStyle.Underline(false)
            styles += RTTextStyle.Strikethrough(false)
        } else {
            if ("underline" in parts) styles += RTTextStyle.Underline(true)
            if ("line-through" in parts) styles += RTTextStyle.Strikethrough(true)
        }
    }
    // Start and end are treated as left and right, and an unknown value adds no Alignment.
    textAlign?.trim()?.lowercase()?.let { align ->
        when (align) {
            "left", "start" -> TextAlignment.Left
            "right", "end" -> TextAlignment.Right
            "center" -> TextAlignment.Center
            "justify" -> TextAlignment.Justify
            else -> null
        }?.let { styles += RTTextStyle.Alignment(it) }
    }
    return styles
}

/**
 * Null when no enclosing level set an alignment, which leaves the choice to the caller.
 */
internal fun RTEntityMeta.extractTextAlignment(): TextAlignment? =
    textStyles.filterIsInstance<RTTextStyle.Alignment>().lastOrNull()?.alignment

/**
 * Each field falls back to the plain default (normal weight, no italic, no underline, no
 * strikethrough) when no enclosing component set that kind.
 */
internal fun RTEntityMeta.extractTextTokenStyle(): TextTokenStyle = TextTokenStyle(
    fontWeight = textStyles.filterIsInstance<RTTextStyle.Weight>().lastOrNull()?.weight ?: FontWeight.Normal,
    isItalic = textStyles.filterIsInstance<RTTextStyle.Italic>().lastOrNull()?.isItalic ?: false,
    isUnderline = textStyles.filterIsInstance<RTTextStyle.Underline>().lastOrNull()?.isUnderline ?: false,
    isStrikethrough = textStyles.filterIsInstance<RTTextStyle.Strikethrough>().lastOrNull()?.isStrikethrough ?: false
)

/**
 * Scopes from the outermost to the innermost; lists and sections are scoped components without a
 * scope of their own.
 */
internal fun RTEntityMeta.extractScopes(): List<RTEntityScope> = scopedComponents.mapNotNull { component ->
    when (component) {
        is RTComponent.Paragraph -> RTEntityScope.Paragraph(component.uuid)
        is RTComponent.Quote -> RTEntityScope.Quote(component.uuid)
        is RTComponent.Header -> RTEntityScope.Heading(component.level, component.uuid)
        is RTComponent.SubHeader -> RTEntityScope.SubHeading(component.uuid)
        is RTComponent.Term -> RTEntityScope.Term(component.uuid)
        is RTComponent.SmallText -> RTEntityScope.Small(component.uuid)
        is RTComponent.Caption -> RTEntityScope.Caption(component.uuid)
        is RTComponent.Tabs.TabItems.TabItem -> RTEntityScope.TabItemHeader(component.uuid)
        is RTComponent.Tabs.TabContent -> RTEntityScope.TabItemContent(component.uuid)
        is RTComponent.Spoiler.SpoilerHeader -> RTEntityScope.SpoilerHeader(component.uuid)
        is RTComponent.Spoiler.SpoilerBody -> RTEntityScope.SpoilerBody(component.uuid)
        is RTComponent.Table.Head -> RTEntityScope.TableHeaderCell(component.uuid)
        is RTComponent.Table.Body -> RTEntityScope.TableNormalCell(component.uuid)
        else -> null
    }
}

/**
 * The style comes wholly from the meta passed in, so the caller must pass the meta built for this
 * level.
 */
internal fun RTComponent.Undefined.Text.asTextToken(meta: RTEntityMeta): TextToken =
    TextToken.Normal(text = text, style = meta.extractTextTokenStyle(), componentId = uuid)

internal fun RTComponent.Span.Text.asTextToken(meta: RTEntityMeta): TextToken =
    TextToken.Normal(text = text, style = meta.extractTextTokenStyle(), componentId = uuid)

internal fun RTComponent.Link.asTextToken(meta: RTEntityMeta): TextToken = TextToken.Link(
    text = caption,
    style = meta.extractTextTokenStyle(),
    useAlias = useAlias,
    url = url,
    targetAnchorId = targetAnchorId,
    componentId = uuid
)

/**
 * Unlike the other tokens, a tooltip carries entities, so the caller must build childrenEntities
 * before calling this.
 */
internal fun RTComponent.Tooltip.asTextToken(meta: RTEntityMeta, childrenEntities: List<RTEntity>): TextToken =
    TextToken.Tooltip(
        text = caption,
        style = meta.extractTextTokenStyle(),
        content = childrenEntities,
        componentId = uuid
    )

/**
 * Combines two component ids into one id for an entity made of several components: the bits of
 * the two ids (as UUIDs; other strings through their name-based UUID) are xor-ed.
 */
internal fun String.xor(other: String): String {
    // Both ids go through the same conversion, so a UUID-form id can be mixed with a path id such
    // as "root/0". Because xor is symmetric, a.xor(b) equals b.xor(a).
    val first = toUuid()
    val second = other.toUuid()
    return UUID(
        first.mostSignificantBits xor second.mostSignificantBits,
        first.leastSignificantBits xor second.leastSignificantBits
    ).toString()
}

/**
 * A string counts as a UUID only if parsing and printing it gives back its lowercase form. A short
 * form that UUID.fromString accepts, such as "1-2-3-4-5", falls back to the name-based UUID of the
 * string's UTF-8 bytes, so each distinct text maps to one fixed UUID.
 */
private fun String.toUuid(): UUID =
    runCatching { UUID.fromString(this) }.getOrNull()?.takeIf { it.toString() == lowercase() }
        ?: UUID.nameUUIDFromBytes(toByteArray())
