/*
 * Builds a Tooltip component from a "tooltip" node, taking the caption from data and the
 * explanation from a tooltipContent child found by class lookup. ContentAdapter parses that child
 * as text or children. The tooltip's own entities come from the base adapter's list overload
 * rather than from a Tooltip-specific builder here.
 */
package com.welmedor.rtparser.base.impl.component.adapter.defined

import com.welmedor.rtparser.base.api.data.RTEntity
import com.welmedor.rtparser.base.impl.component.RTComponent
import com.welmedor.rtparser.base.impl.component.RTConfig
import com.welmedor.rtparser.base.impl.component.RTEntityMeta
import com.welmedor.rtparser.base.impl.component.factory.RTComponentFactory
import com.welmedor.rtparser.base.impl.component.factory.RTEntityFactory
import com.welmedor.rtparser.base.impl.component.util.copyWith
import com.welmedor.rtparser.base.impl.component.util.extractScopes
import com.welmedor.rtparser.base.impl.jsonparser.RTJsonNode
import com.welmedor.rtparser.base.impl.jsonparser.RTJsonParser
import kotlin.reflect.KClass

/**
 * An inline term with an explanation: data "caption" (else empty) and a mandatory
 * "tooltipContent" child. It is text-like: the explanation's entities travel inside the token.
 */
internal class RTTooltipComponentAdapter : RTDefinedComponentAdapter<RTComponent.Tooltip>() {
    override fun getComponentClass(): KClass<out RTComponent.Tooltip> = RTComponent.Tooltip::class

    override fun getComponentJsonNames(): Set<String> = setOf("tooltip")

    /**
     * ContentAdapter is not top-level, so a tooltipContent node is parsed only through the
     * tooltip's class lookup.
     */
    override fun createNestedComponentAdapters(): List<RTDefinedComponentAdapter<*>> = listOf(ContentAdapter())

    /**
     * If the mandatory content lookup throws IllegalArgumentException, the factory rethrows it
     * when failOnNodeParseError is set and otherwise drops the whole tooltip.
     */
    override fun createComponent(componentJsonName: String, fromNode: RTJsonNode, factory: RTComponentFactory,
                                 jsonParser: RTJsonParser, config: RTConfig): RTComponent.Tooltip =
        RTComponent.Tooltip(
            uuid = fromNode.uuid,
            anchorId = fromNode.anchorId,
            caption = fromNode.dataString("caption").orEmpty(),
            content = discoverMandatoryChildByClass(fromNode, factory, config, RTComponent.Tooltip.Content::class)
        )

    /**
     * Wraps the tooltip in a one-element list for the inherited list overload, the same call the
     * undefined adapter makes for a plain text leaf.
     */
    override fun createEntities(fromComponent: RTComponent.Tooltip, meta: RTEntityMeta, factory: RTEntityFactory,
                                config: RTConfig): List<RTEntity> = createEntities(listOf(fromComponent), meta, factory, config)

    private class ContentAdapter : RTDefinedComponentAdapter<RTComponent.Tooltip.Content>() {
        override fun getComponentClass(): KClass<out RTComponent.Tooltip.Content> = RTComponent.Tooltip.Content::class

        override fun getComponentJsonNames(): Set<String> = setOf("tooltipContent")

        override fun createComponent(componentJsonName: String, fromNode: RTJsonNode, factory: RTComponentFactory,
                                     jsonParser: RTJsonParser, config: RTConfig): RTComponent.Tooltip.Content =
            createTextOrWithChildren<RTComponent.Tooltip.Content>(fromNode, factory, jsonParser, config,
                text = { uuid, anchorId, text, style -> RTComponent.Tooltip.Content.Text(uuid, anchorId, text, style) },
                withChildren = { uuid, anchorId, children, _ -> RTComponent.Tooltip.Content.WithChildren(uuid, anchorId, children) }
            )

        // The Text branch adds its own copyWith layer to the meta before the helper runs.
        // WithChildren passes meta unchanged, so only text content gets a layer for the content
        // part itself.
        override fun createEntities(fromComponent: RTComponent.Tooltip.Content, meta: RTEntityMeta, factory: RTEntityFactory,
                                    config: RTConfig): List<RTEntity> = when (fromComponent) {
            is RTComponent.Tooltip.Content.Text -> createTextOrChildrenEntities(fromComponent, meta.copyWith(fromComponent), factory, config, fromComponent.text, null)
            is RTComponent.Tooltip.Content.WithChildren -> createTextOrChildrenEntities(fromComponent, meta, factory, config, null, fromComponent.children)
        }
    }
}
