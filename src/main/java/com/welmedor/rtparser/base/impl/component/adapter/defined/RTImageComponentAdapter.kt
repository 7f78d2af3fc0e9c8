/*
 * Builds an Image component from an img or image node's data strings and turns it into a single
 * Image entity, copying the url, caption and alt across.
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

/**
 * data "url" (or "src", mandatory), "caption", "alt".
 */
internal class RTImageComponentAdapter : RTDefinedComponentAdapter<RTComponent.Image>() {
    override fun getComponentClass(): KClass<out RTComponent.Image> = RTComponent.Image::class

    override fun getComponentJsonNames(): Set<String> = setOf("img", "image")

    /**
     * An empty "url" counts as missing, so {url: "", src: "a.png"} gives "a.png". Only "src" goes
     * through requireDataString, so a usable url makes src optional. Caption and alt stay null
     * when absent.
     */
    override fun createComponent(componentJsonName: String, fromNode: RTJsonNode, factory: RTComponentFactory,
                                 jsonParser: RTJsonParser, config: RTConfig): RTComponent.Image =
        RTComponent.Image(
            uuid = fromNode.uuid,
            anchorId = fromNode.anchorId,
            url = fromNode.dataString("url")?.takeIf { it.isNotEmpty() } ?: fromNode.requireDataString("src"),
            caption = fromNode.dataString("caption"),
            alt = fromNode.dataString("alt")
        )

    /**
     * Always a one-element list. The id is the component uuid, while anchorIds and scopes come
     * from the meta passed down by the caller rather than from the component's own anchorId.
     */
    override fun createEntities(fromComponent: RTComponent.Image, meta: RTEntityMeta, factory: RTEntityFactory,
                                config: RTConfig): List<RTEntity> = listOf(
        RTEntity.Image(
            id = fromComponent.uuid,
            anchorIds = meta.anchorIds,
            url = fromComponent.url,
            caption = fromComponent.caption,
            alt = fromComponent.alt,
            scopes = meta.extractScopes()
        )
    )
}
