/*
 * Builds Header components for h1 to h6 nodes, taking the level from the name, and turns them into
 * entities through the shared text-or-children helpers.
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
 * h1 to h6; the level is the digit of the name.
 */
internal class RTHnComponentAdapter : RTDefinedComponentAdapter<RTComponent.Header>() {
    override fun getComponentClass(): KClass<out RTComponent.Header> = RTComponent.Header::class

    override fun getComponentJsonNames(): Set<String> = (1..6).map { "h$it" }.toSet()

    override fun createComponent(componentJsonName: String, fromNode: RTJsonNode, factory: RTComponentFactory,
                                 jsonParser: RTJsonParser, config: RTConfig): RTComponent.Header {
        // For a name from the set above, such as "h3", removePrefix leaves "3" and the level is 3.
        // Both builders below capture this same value.
        val level = componentJsonName.removePrefix("h").toInt()
        // Only the text form keeps the style. The children form discards it through the underscore
        // parameter.
        return createTextOrWithChildren<RTComponent.Header>(fromNode, factory, jsonParser, config,
            text = { uuid, anchorId, text, style -> RTComponent.Header.Text(uuid, anchorId, level, text, style) },
            withChildren = { uuid, anchorId, children, _ -> RTComponent.Header.WithChildren(uuid, anchorId, level, children) }
        )
    }

    /**
     * This when has no else branch, so it compiles only while Text and WithChildren are the only
     * Header subtypes the compiler knows of. Adding a form means adding a branch here.
     */
    override fun createEntities(fromComponent: RTComponent.Header, meta: RTEntityMeta, factory: RTEntityFactory,
                                config: RTConfig): List<RTEntity> = when (fromComponent) {
        is RTComponent.Header.Text -> createTextOrChildrenEntities(fromComponent, meta, factory, config, fromComponent.text, null)
        is RTComponent.Header.WithChildren -> createTextOrChildrenEntities(fromComponent, meta, factory, config, null, fromComponent.children)
    }
}
