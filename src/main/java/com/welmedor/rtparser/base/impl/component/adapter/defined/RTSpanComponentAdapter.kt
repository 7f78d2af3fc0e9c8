/*
 * Builds Span components from span nodes and turns them into entities through the shared
 * text-or-children helpers. Unlike most adapters here, both span forms keep the style.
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
 * No fields; each call depends only on its arguments.
 */
internal class RTSpanComponentAdapter : RTDefinedComponentAdapter<RTComponent.Span>() {
    override fun getComponentClass(): KClass<out RTComponent.Span> = RTComponent.Span::class

    override fun getComponentJsonNames(): Set<String> = setOf("span")

    /**
     * Both builders forward the style, so a span with children keeps it, as the Div adapter does.
     */
    override fun createComponent(componentJsonName: String, fromNode: RTJsonNode, factory: RTComponentFactory,
                                 jsonParser: RTJsonParser, config: RTConfig): RTComponent.Span =
        createTextOrWithChildren<RTComponent.Span>(fromNode, factory, jsonParser, config,
            text = { uuid, anchorId, text, style -> RTComponent.Span.Text(uuid, anchorId, text, style) },
            withChildren = { uuid, anchorId, children, style -> RTComponent.Span.WithChildren(uuid, anchorId, children, style) }
        )

    /**
     * Text passes its text with null children, and WithChildren passes its children with null
     * text.
     */
    override fun createEntities(fromComponent: RTComponent.Span, meta: RTEntityMeta, factory: RTEntityFactory,
                                config: RTConfig): List<RTEntity> = when (fromComponent) {
        is RTComponent.Span.Text -> createTextOrChildrenEntities(fromComponent, meta, factory, config, fromComponent.text, null)
        is RTComponent.Span.WithChildren -> createTextOrChildrenEntities(fromComponent, meta, factory, config, null, fromComponent.children)
    }
}
