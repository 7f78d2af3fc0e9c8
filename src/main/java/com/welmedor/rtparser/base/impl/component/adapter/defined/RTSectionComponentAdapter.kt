/*
 * Builds a Section from a section node by requiring one main child and one aside child, each built
 * by its nested adapter from all of its own children. The section makes no entity of its own.
 * createEntities joins the main column's entities and then the aside's, each converted with the
 * meta extended by that column. MainAdapter and AsideAdapter differ only in name and class.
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
 * A two-column block, mandatory "main" and "aside" children; on a phone the aside follows the
 * main column.
 */
internal class RTSectionComponentAdapter : RTDefinedComponentAdapter<RTComponent.Section>() {
    override fun getComponentClass(): KClass<out RTComponent.Section> = RTComponent.Section::class

    override fun getComponentJsonNames(): Set<String> = setOf("section")

    /**
     * Registers the two nested adapters, so the main and aside child nodes can turn into the
     * classes that the mandatory lookups below ask for.
     */
    override fun createNestedComponentAdapters(): List<RTDefinedComponentAdapter<*>> = listOf(MainAdapter(), AsideAdapter())

    /**
     * Each half is looked up by class through discoverMandatoryChildByClass, which decides what
     * happens when a half is absent.
     */
    override fun createComponent(componentJsonName: String, fromNode: RTJsonNode, factory: RTComponentFactory,
                                 jsonParser: RTJsonParser, config: RTConfig): RTComponent.Section =
        RTComponent.Section(
            uuid = fromNode.uuid,
            anchorId = fromNode.anchorId,
            main = discoverMandatoryChildByClass(fromNode, factory, config, RTComponent.Section.Main::class),
            aside = discoverMandatoryChildByClass(fromNode, factory, config, RTComponent.Section.Aside::class)
        )

    /**
     * The + keeps the order: all main entities come before all aside entities, so [p1, img] + [p2]
     * gives [p1, img, p2]. Each column is converted with a meta that copyWith extends by that
     * column.
     */
    override fun createEntities(fromComponent: RTComponent.Section, meta: RTEntityMeta, factory: RTEntityFactory,
                                config: RTConfig): List<RTEntity> =
        factory.createEntities(fromComponent.main, meta.copyWith(fromComponent.main)) +
            factory.createEntities(fromComponent.aside, meta.copyWith(fromComponent.aside))

    private class MainAdapter : RTDefinedComponentAdapter<RTComponent.Section.Main>() {
        override fun getComponentClass(): KClass<out RTComponent.Section.Main> = RTComponent.Section.Main::class

        override fun getComponentJsonNames(): Set<String> = setOf("main")

        // No class filter is applied: every child that discoverAllChildren returns is kept.
        override fun createComponent(componentJsonName: String, fromNode: RTJsonNode, factory: RTComponentFactory,
                                     jsonParser: RTJsonParser, config: RTConfig): RTComponent.Section.Main =
            RTComponent.Section.Main(fromNode.uuid, fromNode.anchorId, discoverAllChildren(fromNode, factory, config))

        // Returns the entities of the children through the base list helper, using the meta
        // received from the section.
        override fun createEntities(fromComponent: RTComponent.Section.Main, meta: RTEntityMeta, factory: RTEntityFactory,
                                    config: RTConfig): List<RTEntity> = createEntities(fromComponent.children, meta, factory, config)
    }

    private class AsideAdapter : RTDefinedComponentAdapter<RTComponent.Section.Aside>() {
        override fun getComponentClass(): KClass<out RTComponent.Section.Aside> = RTComponent.Section.Aside::class

        override fun getComponentJsonNames(): Set<String> = setOf("aside")

        /**
         * Built the same way as Main; only the JSON name and the class differ.
         */
        override fun createComponent(componentJsonName: String, fromNode: RTJsonNode, factory: RTComponentFactory,
                                     jsonParser: RTJsonParser, config: RTConfig): RTComponent.Section.Aside =
            RTComponent.Section.Aside(fromNode.uuid, fromNode.anchorId, discoverAllChildren(fromNode, factory, config))

        override fun createEntities(fromComponent: RTComponent.Section.Aside, meta: RTEntityMeta, factory: RTEntityFactory,
                                    config: RTConfig): List<RTEntity> = createEntities(fromComponent.children, meta, factory, config)
    }
}
