/*
 * Maps p and paragraph nodes to Paragraph components and back to entities. Both steps are handed
 * to the shared text-or-children helpers with Paragraph-specific builders.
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
 * Has no fields, so each call works only on its arguments.
 */
internal class RTParagraphComponentAdapter : RTDefinedComponentAdapter<RTComponent.Paragraph>() {
    override fun getComponentClass(): KClass<out RTComponent.Paragraph> = RTComponent.Paragraph::class

    override fun getComponentJsonNames(): Set<String> = setOf("p", "paragraph")

    /**
     * Of the two builders handed to the helper, the text one keeps the style and the children one
     * ignores it. A paragraph built with children therefore carries no style.
     */
    override fun createComponent(componentJsonName: String, fromNode: RTJsonNode, factory: RTComponentFactory,
                                 jsonParser: RTJsonParser, config: RTConfig): RTComponent.Paragraph =
        createTextOrWithChildren<RTComponent.Paragraph>(fromNode, factory, jsonParser, config,
            text = { uuid, anchorId, text, style -> RTComponent.Paragraph.Text(uuid, anchorId, text, style) },
            withChildren = { uuid, anchorId, children, _ -> RTComponent.Paragraph.WithChildren(uuid, anchorId, children) }
        )

    /**
     * Text goes to the helper as the text argument with null children, and WithChildren the other
     * way round. The when is exhaustive over both forms and needs no else.
     */
    override fun createEntities(fromComponent: RTComponent.Paragraph, meta: RTEntityMeta, factory: RTEntityFactory,
                                config: RTConfig): List<RTEntity> = when (fromComponent) {
        is RTComponent.Paragraph.Text -> createTextOrChildrenEntities(fromComponent, meta, factory, config, fromComponent.text, null)
        is RTComponent.Paragraph.WithChildren -> createTextOrChildrenEntities(fromComponent, meta, factory, config, null, fromComponent.children)
    }
}
