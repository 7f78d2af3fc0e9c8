/*
 * Parses a "tabs" node into a Tabs component and turns it into one TabsContainer entity. Headers
 * and bodies arrive by two routes. TabItems is found by the mandatory class lookup and holds
 * TabItem and then Tab parts. tabContent children are scanned by name here and stored in a map
 * keyed by the tab item uuid they refer to. createEntities joins the two by looking each item's
 * uuid up in that map, so content is matched by id, not by position. The container adapters return
 * no entities; Tab and TabContent entities are requested from the entity factory.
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
import com.welmedor.rtparser.base.impl.jsonparser.stringOrNull

/**
 * "tabs": a mandatory "tabItems" child holding one "tabItem" per tab (each with its "tab" header
 * parts), and one "tabContent" child per tab whose data "tabId" is the uuid of its tabItem. The
 * tabs node's data "selectedId" names the tab shown first.
 */
internal class RTTabsComponentAdapter : RTDefinedComponentAdapter<RTComponent.Tabs>() {
    override fun getComponentClass(): KClass<out RTComponent.Tabs> = RTComponent.Tabs::class

    override fun getComponentJsonNames(): Set<String> = setOf("tabs")

    /**
     * These adapters are reachable only through the factory's class-filtered lookups, never as
     * top-level adapters for a node's name.
     */
    override fun createNestedComponentAdapters(): List<RTDefinedComponentAdapter<*>> =
        listOf(TabItemsAdapter(), TabItemAdapter(), TabAdapter(), TabContentAdapter())

    override fun createComponent(componentJsonName: String, fromNode: RTJsonNode, factory: RTComponentFactory,
                                 jsonParser: RTJsonParser, config: RTConfig): RTComponent.Tabs {
        // Only direct children named tabContent are taken; a Leaf tabs node gives an empty list,
        // so no content is found.
        val contentNodes = (fromNode as? RTJsonNode.InternalNode)?.children.orEmpty()
            .filter { it.componentName == TAB_CONTENT }
        // LinkedHashMap keeps the contents in document order. A later content with the same key
        // replaces the earlier value but keeps its slot.
        val byId = LinkedHashMap<String, RTComponent.Tabs.TabContent>()
        // The class lookup returns null when the node cannot be built, including a swallowed parse
        // failure, and such content is skipped. The key is data "tabId", falling back to the
        // node's own uuid. For example, tabId "t2" is found by the tab item with uuid "t2". A node
        // without tabId matches an item only if their uuids coincide.
        contentNodes.forEach { node ->
            val content = factory.createFromNode(node, RTComponent.Tabs.TabContent::class) ?: return@forEach
            byId[node.data?.stringOrNull("tabId") ?: node.uuid] = content
        }
        // selectedId comes from data and may be null; it is checked against the tabs only in
        // createEntities.
        return RTComponent.Tabs(
            uuid = fromNode.uuid,
            anchorId = fromNode.anchorId,
            items = discoverMandatoryChildByClass(fromNode, factory, config, RTComponent.Tabs.TabItems::class),
            data = RTComponent.Tabs.TabData(byId = byId, selectedId = fromNode.dataString("selectedId"))
        )
    }

    /**
     * One tab per tab item; a tab without content gets an empty one. With no selection, or one
     * naming no tab, there is no default tab.
     */
    override fun createEntities(fromComponent: RTComponent.Tabs, meta: RTEntityMeta, factory: RTEntityFactory,
                                config: RTConfig): List<RTEntity> {
        // Headers and scopes build on itemsMeta and each item's own layer. Content, below, uses
        // meta.copyWith directly, so it gets neither the TabItems nor the TabItem layer.
        val itemsMeta = meta.copyWith(fromComponent.items)
        // Tab order follows the tab items. Contents whose key matches no item uuid are never
        // turned into entities.
        val tabs = fromComponent.items.items.map { item ->
            val itemMeta = itemsMeta.copyWith(item)
            // Null when no content is keyed by this item's uuid; the tab's content list is then
            // empty.
            val content = fromComponent.data.byId[item.uuid]
            RTEntity.TabsContainer.Tab(
                id = item.uuid,
                anchorIds = itemMeta.anchorIds,
                header = item.tabs.flatMap { factory.createEntities(it, itemMeta.copyWith(it)) },
                content = content?.let { factory.createEntities(it, meta.copyWith(it)) }.orEmpty(),
                scopes = itemMeta.extractScopes()
            )
        }
        // Example: selectedId "t2" with tabs t1 and t2 gives t2 as the default. With duplicate
        // item ids, firstOrNull picks the earlier tab.
        return listOf(
            RTEntity.TabsContainer(
                id = fromComponent.uuid,
                anchorIds = meta.anchorIds,
                tabs = tabs,
                defaultTab = tabs.firstOrNull { it.id == fromComponent.data.selectedId },
                scopes = meta.extractScopes()
            )
        )
    }

    private class TabItemsAdapter : RTDefinedComponentAdapter<RTComponent.Tabs.TabItems>() {
        override fun getComponentClass(): KClass<out RTComponent.Tabs.TabItems> = RTComponent.Tabs.TabItems::class

        override fun getComponentJsonNames(): Set<String> = setOf("tabItems")

        override fun createComponent(componentJsonName: String, fromNode: RTJsonNode, factory: RTComponentFactory,
                                     jsonParser: RTJsonParser, config: RTConfig): RTComponent.Tabs.TabItems =
            RTComponent.Tabs.TabItems(
                fromNode.uuid,
                fromNode.anchorId,
                discoverChildrenByClass(fromNode, factory, config, RTComponent.Tabs.TabItems.TabItem::class)
            )

        override fun createEntities(fromComponent: RTComponent.Tabs.TabItems, meta: RTEntityMeta, factory: RTEntityFactory,
                                    config: RTConfig): List<RTEntity> = emptyList()
    }

    private class TabItemAdapter : RTDefinedComponentAdapter<RTComponent.Tabs.TabItems.TabItem>() {
        override fun getComponentClass(): KClass<out RTComponent.Tabs.TabItems.TabItem> = RTComponent.Tabs.TabItems.TabItem::class

        override fun getComponentJsonNames(): Set<String> = setOf("tabItem")

        /**
         * A tab item may hold several tab parts; their entities are concatenated into one header
         * list.
         */
        override fun createComponent(componentJsonName: String, fromNode: RTJsonNode, factory: RTComponentFactory,
                                     jsonParser: RTJsonParser, config: RTConfig): RTComponent.Tabs.TabItems.TabItem =
            RTComponent.Tabs.TabItems.TabItem(
                fromNode.uuid,
                fromNode.anchorId,
                discoverChildrenByClass(fromNode, factory, config, RTComponent.Tabs.TabItems.TabItem.Tab::class)
            )

        override fun createEntities(fromComponent: RTComponent.Tabs.TabItems.TabItem, meta: RTEntityMeta, factory: RTEntityFactory,
                                    config: RTConfig): List<RTEntity> = emptyList()
    }

    private class TabAdapter : RTDefinedComponentAdapter<RTComponent.Tabs.TabItems.TabItem.Tab>() {
        override fun getComponentClass(): KClass<out RTComponent.Tabs.TabItems.TabItem.Tab> = RTComponent.Tabs.TabItems.TabItem.Tab::class

        override fun getComponentJsonNames(): Set<String> = setOf("tab")

        override fun createComponent(componentJsonName: String, fromNode: RTJsonNode, factory: RTComponentFactory,
                                     jsonParser: RTJsonParser, config: RTConfig): RTComponent.Tabs.TabItems.TabItem.Tab =
            createTextOrWithChildren<RTComponent.Tabs.TabItems.TabItem.Tab>(fromNode, factory, jsonParser, config,
                text = { uuid, anchorId, text, style -> RTComponent.Tabs.TabItems.TabItem.Tab.Text(uuid, anchorId, text, style) },
                withChildren = { uuid, anchorId, children, _ -> RTComponent.Tabs.TabItems.TabItem.Tab.WithChildren(uuid, anchorId, children) }
            )

        override fun createEntities(fromComponent: RTComponent.Tabs.TabItems.TabItem.Tab, meta: RTEntityMeta, factory: RTEntityFactory,
                                    config: RTConfig): List<RTEntity> = when (fromComponent) {
            is RTComponent.Tabs.TabItems.TabItem.Tab.Text -> createTextOrChildrenEntities(fromComponent, meta, factory, config, fromComponent.text, null)
            is RTComponent.Tabs.TabItems.TabItem.Tab.WithChildren -> createTextOrChildrenEntities(fromComponent, meta, factory, config, null, fromComponent.children)
        }
    }

    private class TabContentAdapter : RTDefinedComponentAdapter<RTComponent.Tabs.TabContent>() {
        override fun getComponentClass(): KClass<out RTComponent.Tabs.TabContent> = RTComponent.Tabs.TabContent::class

        /**
         * The same constant drives the name filter in the tabs' createComponent, so the scan and
         * this adapter's class lookup agree on the name.
         */
        override fun getComponentJsonNames(): Set<String> = setOf(TAB_CONTENT)

        override fun createComponent(componentJsonName: String, fromNode: RTJsonNode, factory: RTComponentFactory,
                                     jsonParser: RTJsonParser, config: RTConfig): RTComponent.Tabs.TabContent =
            createTextOrWithChildren<RTComponent.Tabs.TabContent>(fromNode, factory, jsonParser, config,
                text = { uuid, anchorId, text, style -> RTComponent.Tabs.TabContent.Text(uuid, anchorId, text, style) },
                withChildren = { uuid, anchorId, children, _ -> RTComponent.Tabs.TabContent.WithChildren(uuid, anchorId, children) }
            )

        override fun createEntities(fromComponent: RTComponent.Tabs.TabContent, meta: RTEntityMeta, factory: RTEntityFactory,
                                    config: RTConfig): List<RTEntity> = when (fromComponent) {
            is RTComponent.Tabs.TabContent.Text -> createTextOrChildrenEntities(fromComponent, meta, factory, config, fromComponent.text, null)
            is RTComponent.Tabs.TabContent.WithChildren -> createTextOrChildrenEntities(fromComponent, meta, factory, config, null, fromComponent.children)
        }
    }

    private companion object {
        const val TAB_CONTENT = "tabContent"
    }
}
