/*
 * Adapts "caption" JSON nodes: a leaf becomes Caption.Text and a node with children becomes
 * Caption.WithChildren. Either variant then yields a single Caption entity whose tokens, alignment
 * and scopes are gathered from the text entities that the caption's text or children produce.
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
 * A caption gives one Caption entity: its own text, or all text tokens found in its children
 * joined (children that are not text add nothing).
 */
internal class RTCaptionComponentAdapter : RTDefinedComponentAdapter<RTComponent.Caption>() {
    override fun getComponentClass(): KClass<out RTComponent.Caption> = RTComponent.Caption::class

    override fun getComponentJsonNames(): Set<String> = setOf("caption")

    override fun createComponent(componentJsonName: String, fromNode: RTJsonNode, factory: RTComponentFactory,
                                 jsonParser: RTJsonParser, config: RTConfig): RTComponent.Caption =
        createTextOrWithChildren<RTComponent.Caption>(fromNode, factory, jsonParser, config,
            text = { uuid, anchorId, text, style -> RTComponent.Caption.Text(uuid, anchorId, text, style) },
            withChildren = { uuid, anchorId, children, _ -> RTComponent.Caption.WithChildren(uuid, anchorId, children) }
        )

    override fun createEntities(fromComponent: RTComponent.Caption, meta: RTEntityMeta, factory: RTEntityFactory,
                                config: RTConfig): List<RTEntity> {
        // Children are turned into entities under the caption's own meta, and every non-text
        // entity among them is discarded.
        val textEntities = when (fromComponent) {
            is RTComponent.Caption.Text -> listOf(createTextEntity(fromComponent.uuid, fromComponent.text, meta))
            is RTComponent.Caption.WithChildren ->
                createEntities(fromComponent.children, meta, factory, config).filterIsInstance<RTEntity.Text>()
        }
        // Tokens of all text entities are concatenated in order. Alignment is the first non-null
        // one, and scopes come from the first text entity only. With no text entities the caption
        // has no tokens, no alignment and empty scopes.
        return listOf(
            RTEntity.Caption(
                id = fromComponent.uuid,
                anchorIds = meta.anchorIds,
                tokens = textEntities.flatMap { it.tokens },
                alignment = textEntities.firstNotNullOfOrNull { it.alignment },
                scopes = textEntities.firstOrNull()?.scopes ?: emptyList()
            )
        )
    }
}
