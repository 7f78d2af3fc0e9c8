/*
 * Builds a Div component from a div node and may return its only child in its place, as the
 * configured discard strategy decides. createComponent first builds the div through the shared
 * text-or-children helper. When a child replaces the div, inheritFrom moves the div's anchor and
 * style onto that child. createEntities turns either Div form into entities through the shared
 * helper and yields an empty list for any other component.
 */
package com.welmedor.rtparser.base.impl.component.adapter.defined

import com.welmedor.rtparser.base.api.data.RTEntity
import com.welmedor.rtparser.base.impl.component.RTComponent
import com.welmedor.rtparser.base.impl.component.RTConfig
import com.welmedor.rtparser.base.impl.component.RTEntityMeta
import com.welmedor.rtparser.base.impl.component.factory.RTComponentFactory
import com.welmedor.rtparser.base.impl.component.factory.RTEntityFactory
import com.welmedor.rtparser.base.impl.jsonparser.RTJsonNode
import com.welmedor.rtparser.base.impl.jsonparser.RTJsonParser
import kotlin.reflect.KClass

/**
 * Divs only group: they give no entity of their own. How many are kept is set by the config:
 * DISCARD_USELESS_NESTED_DIVS drops a div whose single child is a div; DISCARD_DIVS_WITH_SINGLE_CHILD
 * drops any div with a single child. The kept component takes the dropped div's anchor and style
 * where it has none of its own.
 */
internal class RTDivComponentAdapter : RTDefinedComponentAdapter<RTComponent>() {
    /**
     * The type parameter is RTComponent rather than Div because createComponent may return the
     * div's child, which can be any component.
     */
    override fun getComponentClass(): KClass<out RTComponent> = RTComponent.Div::class

    override fun getComponentJsonNames(): Set<String> = setOf("div")

    override fun createComponent(componentJsonName: String, fromNode: RTJsonNode, factory: RTComponentFactory,
                                 jsonParser: RTJsonParser, config: RTConfig): RTComponent? {
        // Both builders keep the style argument, unlike the paragraph, header and list item
        // adapters, whose children form drops it. inheritFrom relies on WithChildren carrying
        // textStyle.
        val div = createTextOrWithChildren<RTComponent.Div>(fromNode, factory, jsonParser, config,
            text = { uuid, anchorId, text, style -> RTComponent.Div.Text(uuid, anchorId, text, style) },
            withChildren = { uuid, anchorId, children, style -> RTComponent.Div.WithChildren(uuid, anchorId, children, style) }
        )
        // singleOrNull gives null for zero children or for two or more, so only a WithChildren div
        // with exactly one child goes on. A Text div, an empty div or a div holding [p, img] is
        // returned as built.
        val single = (div as? RTComponent.Div.WithChildren)?.children?.singleOrNull() ?: return div
        return when (config.divTreatment.discardStrategy) {
            RTConfig.DivTreatment.DiscardStrategy.KEEP_ALL -> div
            // Example: div(anchor "a") > div(no anchor) returns the inner div with anchor "a". For
            // div > p, the outer div is kept.
            RTConfig.DivTreatment.DiscardStrategy.DISCARD_USELESS_NESTED_DIVS ->
                if (single is RTComponent.Div) single.inheritFrom(div) else div
            // Any lone child may replace the div. For example, div > img becomes the img when the
            // div has no anchor and no style (see inheritFrom).
            RTConfig.DivTreatment.DiscardStrategy.DISCARD_DIVS_WITH_SINGLE_CHILD -> single.inheritFrom(div)
        }
    }

    /**
     * The child's own anchor and style win, and the div's values only fill the gaps. A non-div
     * child is returned only when neither it nor the div has an anchor and the div has no style.
     * Otherwise the div itself is kept, so its anchor or style is not dropped.
     */
    private fun RTComponent.inheritFrom(div: RTComponent.Div.WithChildren): RTComponent = when (this) {
        is RTComponent.Div.Text -> RTComponent.Div.Text(uuid, anchorId ?: div.anchorId, text, textStyle ?: div.textStyle)
        is RTComponent.Div.WithChildren -> RTComponent.Div.WithChildren(uuid, anchorId ?: div.anchorId, children, textStyle ?: div.textStyle)
        else -> if (anchorId == null && div.anchorId == null && div.textStyle == null) this else div
    }

    /**
     * A Text div passes its text with null children, and a WithChildren div passes its children
     * with null text. Every other component gives an empty list.
     */
    override fun createEntities(fromComponent: RTComponent, meta: RTEntityMeta, factory: RTEntityFactory,
                                config: RTConfig): List<RTEntity> = when (fromComponent) {
        is RTComponent.Div.Text -> createTextOrChildrenEntities(fromComponent, meta, factory, config, fromComponent.text, null)
        is RTComponent.Div.WithChildren -> createTextOrChildrenEntities(fromComponent, meta, factory, config, null, fromComponent.children)
        else -> emptyList()
    }
}
