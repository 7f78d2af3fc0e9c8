/*
 * Chooses by the node's shape, not its name. A Leaf becomes Undefined.Text with its text, or an
 * empty string, and its parsed style. An InternalNode becomes Undefined.WithChildren holding every
 * discovered child plus its parsed style. Both variants go through the base class's list overload
 * of createEntities: text as a one-element list, a container as its children, so a container adds
 * no entity of its own.
 */
package com.welmedor.rtparser.base.impl.component.adapter.undefined

import com.welmedor.rtparser.base.api.data.RTEntity
import com.welmedor.rtparser.base.impl.component.RTComponent
import com.welmedor.rtparser.base.impl.component.RTConfig
import com.welmedor.rtparser.base.impl.component.RTEntityMeta
import com.welmedor.rtparser.base.impl.component.adapter.RTComponentAdapter
import com.welmedor.rtparser.base.impl.component.factory.RTComponentFactory
import com.welmedor.rtparser.base.impl.component.factory.RTEntityFactory
import com.welmedor.rtparser.base.impl.jsonparser.RTJsonNode
import com.welmedor.rtparser.base.impl.jsonparser.RTJsonParser
import kotlin.reflect.KClass

/**
 * Takes every node no other adapter knows (or that has no name): a leaf becomes plain text, a node
 * with children a transparent container whose style still applies to its subtree.
 */
internal class RTUndefinedComponentAdapter : RTComponentAdapter<RTComponent.Undefined>() {
    override fun getComponentClass(): KClass<out RTComponent.Undefined> = RTComponent.Undefined::class

    /**
     * With no names, the factory reaches this adapter only through its undefinedAdapter fallback.
     * That field is found with first() over the top-level adapters, so constructing the factory
     * fails without an instance of this class.
     */
    override fun getComponentJsonNames(): Set<String> = emptySet()

    override fun createComponent(componentJsonName: String, fromNode: RTJsonNode, factory: RTComponentFactory,
                                 jsonParser: RTJsonParser, config: RTConfig): RTComponent.Undefined = when (fromNode) {
        is RTJsonNode.Leaf -> RTComponent.Undefined.Text(
            fromNode.uuid, fromNode.anchorId, fromNode.text.orEmpty(), jsonParser.parseTextStyle(fromNode.style)
        )
        is RTJsonNode.InternalNode -> RTComponent.Undefined.WithChildren(
            fromNode.uuid, fromNode.anchorId, discoverAllChildren(fromNode, factory, config), jsonParser.parseTextStyle(fromNode.style)
        )
    }

    /**
     * The container's children receive the meta unchanged; no copyWith layer is added for the
     * container itself.
     */
    override fun createEntities(fromComponent: RTComponent.Undefined, meta: RTEntityMeta, factory: RTEntityFactory,
                                config: RTConfig): List<RTEntity> = when (fromComponent) {
        is RTComponent.Undefined.Text -> createEntities(listOf(fromComponent), meta, factory, config)
        is RTComponent.Undefined.WithChildren -> createEntities(fromComponent.children, meta, factory, config)
    }
}
