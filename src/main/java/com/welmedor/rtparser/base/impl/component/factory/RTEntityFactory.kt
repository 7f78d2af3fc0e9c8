package com.welmedor.rtparser.base.impl.component.factory

import com.welmedor.rtparser.base.api.data.RTEntity
import com.welmedor.rtparser.base.impl.component.RTComponent
import com.welmedor.rtparser.base.impl.component.RTConfig
import com.welmedor.rtparser.base.impl.component.RTEntityMeta
import com.welmedor.rtparser.base.impl.component.adapter.RTComponentAdapter
import com.welmedor.rtparser.base.impl.component.adapter.undefined.RTUndefinedComponentAdapter

/**
 * Second stage: components to entities, each component by the adapter of its class.
 */
internal class RTEntityFactory(
    private val config: RTConfig,
    vararg adapters: RTComponentAdapter<out RTComponent>
) {
    private val allAdapters: List<RTComponentAdapter<out RTComponent>> =
        adapters.toList().let { topLevel -> topLevel + topLevel.flatMap { it.collectNestedAdapters() } }

    /**
     * The document's components are handled like the children of one container with no style or
     * scope, so text runs at the top level merge the same way as inside a component.
     */
    fun createEntitiesFromRoot(components: List<RTComponent>): List<RTEntity> {
        val root = RTComponent.Undefined.WithChildren(
            uuid = ROOT_ID,
            anchorId = null,
            children = components,
            textStyle = null
        )
        val rootAdapter = allAdapters.first { it is RTUndefinedComponentAdapter }
        return rootAdapter.createEntities(root, RTEntityMeta(isFirstIndexInRootList = true), this, config)
    }

    /**
     * The meta given must already hold the component itself (see copyWith).
     */
    fun createEntities(component: RTComponent, meta: RTEntityMeta): List<RTEntity> {
        val adapter = allAdapters.firstOrNull { it.getComponentClass().isInstance(component) }
            ?: throw IllegalStateException("No adapter for ${component::class.simpleName}")
        return adapter.createEntities(component, meta, this, config)
    }

    private companion object {
        const val ROOT_ID = "root"
    }
}
