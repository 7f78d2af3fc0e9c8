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

/**
 * An inline link: data "url" (mandatory), "target" ("_self" when absent), "useAlias",
 * "targetAnchorId"; the caption is the node's text. Links are text-like and end up as link
 * tokens inside the surrounding text.
 */
internal class RTLinkComponentAdapter : RTDefinedComponentAdapter<RTComponent.Link>() {
    override fun getComponentClass(): KClass<out RTComponent.Link> = RTComponent.Link::class

    override fun getComponentJsonNames(): Set<String> = setOf("a", "link")

    override fun createComponent(componentJsonName: String, fromNode: RTJsonNode, factory: RTComponentFactory,
                                 jsonParser: RTJsonParser, config: RTConfig): RTComponent.Link =
        RTComponent.Link(
            uuid = fromNode.uuid,
            anchorId = fromNode.anchorId,
            useAlias = fromNode.dataString("useAlias")?.toBooleanStrictOrNull(),
            url = fromNode.requireDataString("url"),
            caption = fromNode.plainText(),
            target = fromNode.dataString("target") ?: DEFAULT_TARGET,
            targetAnchorId = fromNode.dataString("targetAnchorId")
        )

    /**
     * Reached only when a link stands where no text run is collected; it then forms a text entity
     * with its one token.
     */
    override fun createEntities(fromComponent: RTComponent.Link, meta: RTEntityMeta, factory: RTEntityFactory,
                                config: RTConfig): List<RTEntity> = createEntities(listOf(fromComponent), meta, factory, config)

    private companion object {
        const val DEFAULT_TARGET = "_self"
    }
}
