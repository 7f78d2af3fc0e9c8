package com.welmedor.rtparser.base.impl.component.factory

import com.welmedor.rtparser.base.impl.component.RTComponent
import com.welmedor.rtparser.base.impl.component.RTConfig
import com.welmedor.rtparser.base.impl.component.adapter.RTComponentAdapter
import com.welmedor.rtparser.base.impl.component.adapter.undefined.RTUndefinedComponentAdapter
import com.welmedor.rtparser.base.impl.jsonparser.RTJsonNode
import com.welmedor.rtparser.base.impl.jsonparser.RTJsonParser
import kotlin.reflect.KClass

/**
 * First stage: node tree to components. A node is created by the adapter that knows its component
 * name; a name no top-level adapter knows (or no name) goes to the undefined adapter. The nested
 * adapters (table rows, list items, spoiler parts, ...) only answer lookups by class, that is
 * inside their parent component.
 */
internal class RTComponentFactory(
    private val jsonParser: RTJsonParser,
    private val config: RTConfig,
    vararg adapters: RTComponentAdapter<out RTComponent>
) {
    private val topLevelAdapters: List<RTComponentAdapter<out RTComponent>> = adapters.toList()
    private val allAdapters: List<RTComponentAdapter<out RTComponent>> =
        topLevelAdapters + topLevelAdapters.flatMap { it.collectNestedAdapters() }
    private val undefinedAdapter: RTComponentAdapter<out RTComponent> =
        topLevelAdapters.first { it is RTUndefinedComponentAdapter }

    /**
     * The root node is the document itself: its children are the document's components.
     */
    fun createFromRoot(root: RTJsonNode): List<RTComponent> = when (root) {
        is RTJsonNode.InternalNode -> root.children.mapNotNull { createFromNode(it) }
        is RTJsonNode.Leaf -> listOfNotNull(createFromNode(root))
    }

    fun createFromNode(node: RTJsonNode): RTComponent? {
        val name = node.componentName
        val adapter = topLevelAdapters.firstOrNull { name != null && name in it.getComponentJsonNames() }
            ?: undefinedAdapter
        return create(adapter, name.orEmpty(), node)
    }

    /**
     * Null when the node's name belongs to no adapter of a component of that class, or when the
     * node cannot be made into the component.
     */
    fun <RTC : RTComponent> createFromNode(node: RTJsonNode, classFilter: KClass<out RTC>): RTC? {
        val name = node.componentName ?: return null
        val adapter = allAdapters.firstOrNull {
            name in it.getComponentJsonNames() && classFilter.java.isAssignableFrom(it.getComponentClass().java)
        } ?: return null
        @Suppress("UNCHECKED_CAST")
        return create(adapter, name, node)?.takeIf { classFilter.isInstance(it) } as RTC?
    }

    /**
     * A node that its adapter rejects (a mandatory part or value missing) is left out, unless the
     * config asks to fail.
     */
    private fun create(adapter: RTComponentAdapter<out RTComponent>, name: String, node: RTJsonNode): RTComponent? =
        try {
            adapter.createComponent(name, node, this, jsonParser, config)
        } catch (e: IllegalArgumentException) {
            if (config.failOnNodeParseError) throw e else null
        }
}

internal fun RTComponentAdapter<out RTComponent>.collectNestedAdapters(): List<RTComponentAdapter<out RTComponent>> =
    createNestedComponentAdapters().flatMap { listOf(it) + it.collectNestedAdapters() }
