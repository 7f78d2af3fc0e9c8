/*
 * Builds an RTList from a ul or ol node and its li children, then turns it into one RTList entity
 * whose items are the entity lists of each item. The nested ItemAdapter builds and converts the
 * items. The list adapter only picks them out by class and passes each one down with the meta
 * extended by that item. The nesting level is read from the meta's scoped components when the
 * entity is made.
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
 * "ul" and "ol" with "li" children; a list's level counts the lists it sits in, itself included.
 */
internal class RTListComponentAdapter : RTDefinedComponentAdapter<RTComponent.RTList>() {
    override fun getComponentClass(): KClass<out RTComponent.RTList> = RTComponent.RTList::class

    override fun getComponentJsonNames(): Set<String> = setOf(UNORDERED, ORDERED)

    /**
     * Provides the adapter for li nodes, so the list's children can become RTList.Item components
     * that the lookup below selects by class.
     */
    override fun createNestedComponentAdapters(): List<RTDefinedComponentAdapter<*>> = listOf(ItemAdapter())

    /**
     * isOrdered is true only for "ol". The elements field holds only the children that turned into
     * Items.
     */
    override fun createComponent(componentJsonName: String, fromNode: RTJsonNode, factory: RTComponentFactory,
                                 jsonParser: RTJsonParser, config: RTConfig): RTComponent.RTList =
        RTComponent.RTList(
            uuid = fromNode.uuid,
            anchorId = fromNode.anchorId,
            isOrdered = componentJsonName == ORDERED,
            elements = discoverChildrenByClass(fromNode, factory, config, RTComponent.RTList.Item::class)
        )

    /**
     * Each item yields its own entity list, so items is a list of lists. Example: an ol inside a
     * ul item, with both lists in meta.scopedComponents, gives level 2.
     */
    override fun createEntities(fromComponent: RTComponent.RTList, meta: RTEntityMeta, factory: RTEntityFactory,
                                config: RTConfig): List<RTEntity> = listOf(
        RTEntity.RTList(
            id = fromComponent.uuid,
            anchorIds = meta.anchorIds,
            isOrdered = fromComponent.isOrdered,
            level = meta.scopedComponents.count { it is RTComponent.RTList },
            items = fromComponent.elements.map { factory.createEntities(it, meta.copyWith(it)) },
            scopes = meta.extractScopes()
        )
    )

    private class ItemAdapter : RTDefinedComponentAdapter<RTComponent.RTList.Item>() {
        override fun getComponentClass(): KClass<out RTComponent.RTList.Item> = RTComponent.RTList.Item::class

        override fun getComponentJsonNames(): Set<String> = setOf("li")

        // The text form keeps the style; the children form drops it.
        override fun createComponent(componentJsonName: String, fromNode: RTJsonNode, factory: RTComponentFactory,
                                     jsonParser: RTJsonParser, config: RTConfig): RTComponent.RTList.Item =
            createTextOrWithChildren<RTComponent.RTList.Item>(fromNode, factory, jsonParser, config,
                text = { uuid, anchorId, text, style -> RTComponent.RTList.Item.Text(uuid, anchorId, text, style) },
                withChildren = { uuid, anchorId, children, _ -> RTComponent.RTList.Item.WithChildren(uuid, anchorId, children) }
            )

        override fun createEntities(fromComponent: RTComponent.RTList.Item, meta: RTEntityMeta, factory: RTEntityFactory,
                                    config: RTConfig): List<RTEntity> = when (fromComponent) {
            is RTComponent.RTList.Item.Text -> createTextOrChildrenEntities(fromComponent, meta, factory, config, fromComponent.text, null)
            is RTComponent.RTList.Item.WithChildren -> createTextOrChildrenEntities(fromComponent, meta, factory, config, null, fromComponent.children)
        }
    }

    /**
     * getComponentJsonNames and the isOrdered test share these names, so renaming one keeps both
     * in step.
     */
    private companion object {
        const val UNORDERED = "ul"
        const val ORDERED = "ol"
    }
}
