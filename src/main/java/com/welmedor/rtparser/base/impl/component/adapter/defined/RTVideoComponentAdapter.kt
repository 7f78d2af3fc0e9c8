/*
 * Maps a "video" node to a Video component holding a url and a caption. createEntities turns that
 * component into exactly one Video entity carrying the same values plus the meta's anchorIds and
 * scopes.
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
 * data "url" (mandatory) and "caption" (else the node's text, which may be empty).
 */
internal class RTVideoComponentAdapter : RTDefinedComponentAdapter<RTComponent.Video>() {
    override fun getComponentClass(): KClass<out RTComponent.Video> = RTComponent.Video::class

    override fun getComponentJsonNames(): Set<String> = setOf("video")

    /**
     * The caption is read before the url. If requireDataString throws IllegalArgumentException for
     * a missing url, the factory rethrows it when failOnNodeParseError is set and otherwise leaves
     * the video out.
     */
    override fun createComponent(componentJsonName: String, fromNode: RTJsonNode, factory: RTComponentFactory,
                                 jsonParser: RTJsonParser, config: RTConfig): RTComponent.Video =
        RTComponent.Video(
            uuid = fromNode.uuid,
            anchorId = fromNode.anchorId,
            caption = fromNode.dataString("caption") ?: fromNode.plainText(),
            url = fromNode.requireDataString("url")
        )

    override fun createEntities(fromComponent: RTComponent.Video, meta: RTEntityMeta, factory: RTEntityFactory,
                                config: RTConfig): List<RTEntity> = listOf(
        RTEntity.Video(
            id = fromComponent.uuid,
            anchorIds = meta.anchorIds,
            caption = fromComponent.caption,
            url = fromComponent.url,
            scopes = meta.extractScopes()
        )
    )
}
