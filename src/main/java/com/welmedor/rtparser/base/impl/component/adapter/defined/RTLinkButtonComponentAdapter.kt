/*
 * Reads a linkButton node's data into a LinkButton component and copies it field for field into a
 * single Button.Link entity, with anchors and scopes taken from the meta.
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
 * A button that opens a link: data "url" (mandatory), "targetAnchorId", "caption" (else the
 * node's text), "target".
 */
internal class RTLinkButtonComponentAdapter : RTDefinedComponentAdapter<RTComponent.LinkButton>() {
    override fun getComponentClass(): KClass<out RTComponent.LinkButton> = RTComponent.LinkButton::class

    override fun getComponentJsonNames(): Set<String> = setOf("linkButton")

    /**
     * The caption falls back to the node's plain text only when "caption" is absent. An empty
     * "caption" string is kept as "", while empty plain text becomes null. Example: with no
     * caption and the text "Open", the caption is "Open".
     */
    override fun createComponent(componentJsonName: String, fromNode: RTJsonNode, factory: RTComponentFactory,
                                 jsonParser: RTJsonParser, config: RTConfig): RTComponent.LinkButton =
        RTComponent.LinkButton(
            uuid = fromNode.uuid,
            anchorId = fromNode.anchorId,
            url = fromNode.requireDataString("url"),
            targetAnchorId = fromNode.dataString("targetAnchorId"),
            caption = fromNode.dataString("caption") ?: fromNode.plainText().takeIf(String::isNotEmpty),
            target = fromNode.dataString("target")
        )

    /**
     * Returns exactly one entity. The url, targetAnchorId, caption and target pass through
     * unchanged, so a null caption or target stays null.
     */
    override fun createEntities(fromComponent: RTComponent.LinkButton, meta: RTEntityMeta, factory: RTEntityFactory,
                                config: RTConfig): List<RTEntity> = listOf(
        RTEntity.Button.Link(
            id = fromComponent.uuid,
            anchorIds = meta.anchorIds,
            url = fromComponent.url,
            targetAnchorId = fromComponent.targetAnchorId,
            caption = fromComponent.caption,
            target = fromComponent.target,
            scopes = meta.extractScopes()
        )
    )
}
