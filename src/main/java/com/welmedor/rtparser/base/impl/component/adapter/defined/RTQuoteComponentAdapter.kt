/*
 * Builds Quote components from blockquote and quote nodes and converts them to entities, both ways
 * through the shared text-or-children helpers.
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
 * Has no fields; all input arrives through the method arguments.
 */
internal class RTQuoteComponentAdapter : RTDefinedComponentAdapter<RTComponent.Quote>() {
    override fun getComponentClass(): KClass<out RTComponent.Quote> = RTComponent.Quote::class

    /**
     * Both the HTML name and the short alias map to this adapter.
     */
    override fun getComponentJsonNames(): Set<String> = setOf("blockquote", "quote")

    /**
     * The text builder passes the style into Quote.Text and the children builder drops it, so only
     * a plain-text quote carries a style.
     */
    override fun createComponent(componentJsonName: String, fromNode: RTJsonNode, factory: RTComponentFactory,
                                 jsonParser: RTJsonParser, config: RTConfig): RTComponent.Quote =
        createTextOrWithChildren<RTComponent.Quote>(fromNode, factory, jsonParser, config,
            text = { uuid, anchorId, text, style -> RTComponent.Quote.Text(uuid, anchorId, text, style) },
            withChildren = { uuid, anchorId, children, _ -> RTComponent.Quote.WithChildren(uuid, anchorId, children) }
        )

    /**
     * In each call exactly one of text and children is non-null, matching the component's form.
     */
    override fun createEntities(fromComponent: RTComponent.Quote, meta: RTEntityMeta, factory: RTEntityFactory,
                                config: RTConfig): List<RTEntity> = when (fromComponent) {
        is RTComponent.Quote.Text -> createTextOrChildrenEntities(fromComponent, meta, factory, config, fromComponent.text, null)
        is RTComponent.Quote.WithChildren -> createTextOrChildrenEntities(fromComponent, meta, factory, config, null, fromComponent.children)
    }
}
