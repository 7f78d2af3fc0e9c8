/*
 * Builds a Spoiler from a spoiler node by requiring one spoilerHeader child and one spoilerBody
 * child, each built by its nested adapter as text or children. The Spoiler becomes a single entity
 * that holds the header's and the body's entity lists, each converted with the meta extended by
 * that part. HeaderAdapter and BodyAdapter differ only in name and class, and both drop the style
 * in their children form.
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
 * A collapsible block: mandatory "spoilerHeader" and "spoilerBody" children.
 */
internal class RTSpoilerComponentAdapter : RTDefinedComponentAdapter<RTComponent.Spoiler>() {
    override fun getComponentClass(): KClass<out RTComponent.Spoiler> = RTComponent.Spoiler::class

    override fun getComponentJsonNames(): Set<String> = setOf("spoiler")

    /**
     * Supplies the adapters for the spoilerHeader and spoilerBody names, so those children can
     * become the classes that the lookups below require.
     */
    override fun createNestedComponentAdapters(): List<RTDefinedComponentAdapter<*>> = listOf(HeaderAdapter(), BodyAdapter())

    /**
     * Header and body are each fetched by class. A spoiler node missing either one is handled by
     * discoverMandatoryChildByClass.
     */
    override fun createComponent(componentJsonName: String, fromNode: RTJsonNode, factory: RTComponentFactory,
                                 jsonParser: RTJsonParser, config: RTConfig): RTComponent.Spoiler =
        RTComponent.Spoiler(
            uuid = fromNode.uuid,
            anchorId = fromNode.anchorId,
            header = discoverMandatoryChildByClass(fromNode, factory, config, RTComponent.Spoiler.SpoilerHeader::class),
            body = discoverMandatoryChildByClass(fromNode, factory, config, RTComponent.Spoiler.SpoilerBody::class)
        )

    /**
     * Unlike Section, the parts are not flattened: the Spoiler entity keeps header and body as
     * separate lists, for example header [Text] and body [p, img]. copyWith extends each part's
     * meta with that part.
     */
    override fun createEntities(fromComponent: RTComponent.Spoiler, meta: RTEntityMeta, factory: RTEntityFactory,
                                config: RTConfig): List<RTEntity> = listOf(
        RTEntity.Spoiler(
            id = fromComponent.uuid,
            anchorIds = meta.anchorIds,
            header = factory.createEntities(fromComponent.header, meta.copyWith(fromComponent.header)),
            body = factory.createEntities(fromComponent.body, meta.copyWith(fromComponent.body)),
            scopes = meta.extractScopes()
        )
    )

    /**
     * Turns the spoilerHeader child into text or children, and converts it back to entities
     * through the shared helpers.
     */
    private class HeaderAdapter : RTDefinedComponentAdapter<RTComponent.Spoiler.SpoilerHeader>() {
        override fun getComponentClass(): KClass<out RTComponent.Spoiler.SpoilerHeader> = RTComponent.Spoiler.SpoilerHeader::class

        override fun getComponentJsonNames(): Set<String> = setOf("spoilerHeader")

        // The text form keeps the style; the children form drops it through the underscore
        // parameter.
        override fun createComponent(componentJsonName: String, fromNode: RTJsonNode, factory: RTComponentFactory,
                                     jsonParser: RTJsonParser, config: RTConfig): RTComponent.Spoiler.SpoilerHeader =
            createTextOrWithChildren<RTComponent.Spoiler.SpoilerHeader>(fromNode, factory, jsonParser, config,
                text = { uuid, anchorId, text, style -> RTComponent.Spoiler.SpoilerHeader.Text(uuid, anchorId, text, style) },
                withChildren = { uuid, anchorId, children, _ -> RTComponent.Spoiler.SpoilerHeader.WithChildren(uuid, anchorId, children) }
            )

        // The exhaustive when maps each form to either the text argument or the children argument
        // of the helper.
        override fun createEntities(fromComponent: RTComponent.Spoiler.SpoilerHeader, meta: RTEntityMeta, factory: RTEntityFactory,
                                    config: RTConfig): List<RTEntity> = when (fromComponent) {
            is RTComponent.Spoiler.SpoilerHeader.Text -> createTextOrChildrenEntities(fromComponent, meta, factory, config, fromComponent.text, null)
            is RTComponent.Spoiler.SpoilerHeader.WithChildren -> createTextOrChildrenEntities(fromComponent, meta, factory, config, null, fromComponent.children)
        }
    }

    /**
     * Mirrors HeaderAdapter for the spoilerBody child; only the JSON name and the classes differ.
     */
    private class BodyAdapter : RTDefinedComponentAdapter<RTComponent.Spoiler.SpoilerBody>() {
        override fun getComponentClass(): KClass<out RTComponent.Spoiler.SpoilerBody> = RTComponent.Spoiler.SpoilerBody::class

        override fun getComponentJsonNames(): Set<String> = setOf("spoilerBody")

        /**
         * As in the header, the style survives only in the text form.
         */
        override fun createComponent(componentJsonName: String, fromNode: RTJsonNode, factory: RTComponentFactory,
                                     jsonParser: RTJsonParser, config: RTConfig): RTComponent.Spoiler.SpoilerBody =
            createTextOrWithChildren<RTComponent.Spoiler.SpoilerBody>(fromNode, factory, jsonParser, config,
                text = { uuid, anchorId, text, style -> RTComponent.Spoiler.SpoilerBody.Text(uuid, anchorId, text, style) },
                withChildren = { uuid, anchorId, children, _ -> RTComponent.Spoiler.SpoilerBody.WithChildren(uuid, anchorId, children) }
            )

        /**
         * Text forwards its text with null children, and WithChildren forwards its children with
         * null text.
         */
        override fun createEntities(fromComponent: RTComponent.Spoiler.SpoilerBody, meta: RTEntityMeta, factory: RTEntityFactory,
                                    config: RTConfig): List<RTEntity> = when (fromComponent) {
            is RTComponent.Spoiler.SpoilerBody.Text -> createTextOrChildrenEntities(fromComponent, meta, factory, config, fromComponent.text, null)
            is RTComponent.Spoiler.SpoilerBody.WithChildren -> createTextOrChildrenEntities(fromComponent, meta, factory, config, null, fromComponent.children)
        }
    }
}
