/*
 * Maps the JSON component named "br" to a Break component, and each Break component to exactly one
 * Break entity. The component keeps only the node's uuid and anchor id. The entity takes its id
 * from that uuid, and its anchor ids and scopes from the meta passed down by enclosing components.
 */
package com.welmedor.rtparser.base.impl.component.adapter.defined

import com.welmedor.rtparser.base.api.data.RTEntity
import com.welmedor.rtparser.base.impl.component.RTComponent
import com.welmedor.rtparser.base.impl.component.RTConfig
import com.welmedor.rtparser.base.impl.component.RTEntityMeta
import com.welmedor.rtparser.base.impl.component.factory.RTComponentFactory
import com.welmedor.rtparser.base.impl.component.factory.RTEntityFactory
import com.welmedor.rtparser.base.impl.component.util.extractScopes
import com.welmedor.rtparser.base.impl.jsonparser.RTJsonNode
import com.welmedor.rtparser.base.impl.jsonparser.RTJsonParser
import kotlin.reflect.KClass

internal class RTBrComponentAdapter : RTDefinedComponentAdapter<RTComponent.Break>() {
    override fun getComponentClass(): KClass<out RTComponent.Break> = RTComponent.Break::class

    override fun getComponentJsonNames(): Set<String> = setOf("br")

    /**
     * The node's children, data and style are not read.
     */
    override fun createComponent(componentJsonName: String, fromNode: RTJsonNode, factory: RTComponentFactory,
                                 jsonParser: RTJsonParser, config: RTConfig): RTComponent.Break =
        RTComponent.Break(fromNode.uuid, fromNode.anchorId)

    override fun createEntities(fromComponent: RTComponent.Break, meta: RTEntityMeta, factory: RTEntityFactory,
                                config: RTConfig): List<RTEntity> =
        listOf(RTEntity.Break(id = fromComponent.uuid, anchorIds = meta.anchorIds, scopes = meta.extractScopes()))
}
