/*
 * Parses a table node top-down into a tree of Table components, then flattens that tree into one
 * Table entity. The table adapter asks the factory for its Head and Body children by class, and
 * each nested adapter asks in the same way for its own row, rows or cells. At entity time the
 * nested containers' createEntities return nothing. Instead the table's createEntities walks head,
 * body, rows and cells itself, extending the meta with copyWith at each level. Only each cell's
 * items are handed back to the entity factory.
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
 * "table" with an optional "thead" (one "tr") and a mandatory "tbody" (any number of "tr");
 * rows hold "td" cells, or "th" for header cells. A cell's content is one item: its text, or
 * its children.
 */
internal class RTTableComponentAdapter : RTDefinedComponentAdapter<RTComponent.Table>() {
    override fun getComponentClass(): KClass<out RTComponent.Table> = RTComponent.Table::class

    override fun getComponentJsonNames(): Set<String> = setOf("table")

    /**
     * The factory collects these adapters recursively into allAdapters, never into
     * topLevelAdapters. So only class-filtered lookups reach them, and a "tr" or "td" node met
     * outside a table is not parsed by RowAdapter or CellAdapter.
     */
    override fun createNestedComponentAdapters(): List<RTDefinedComponentAdapter<*>> =
        listOf(HeadAdapter(), BodyAdapter(), RowAdapter(), CellAdapter(), CellItemAdapter())

    /**
     * If a child lookup here throws IllegalArgumentException, the factory's create rethrows it
     * when config.failOnNodeParseError is set and otherwise drops the whole table.
     */
    override fun createComponent(componentJsonName: String, fromNode: RTJsonNode, factory: RTComponentFactory,
                                 jsonParser: RTJsonParser, config: RTConfig): RTComponent.Table =
        RTComponent.Table(
            uuid = fromNode.uuid,
            anchorId = fromNode.anchorId,
            head = discoverOptionalChildByClass(fromNode, factory, config, RTComponent.Table.Head::class),
            body = discoverMandatoryChildByClass(fromNode, factory, config, RTComponent.Table.Body::class)
        )

    override fun createEntities(fromComponent: RTComponent.Table, meta: RTEntityMeta, factory: RTEntityFactory,
                                config: RTConfig): List<RTEntity> {
        val head = fromComponent.head
        // headMeta is null exactly when head is null; testing both below lets head.row and
        // headMeta be used as non-null values.
        val headMeta = head?.let { meta.copyWith(it) }
        // All body rows share this one meta built from the Body part, and createRow adds each
        // row's own copyWith layer on top.
        val bodyMeta = meta.copyWith(fromComponent.body)
        // Meta is layered as table, then section, then row, then cell, then item, each by copyWith
        // on the level above. The head holds at most one row because Head carries a single Row.
        return listOf(
            RTEntity.Table(
                id = fromComponent.uuid,
                anchorIds = meta.anchorIds,
                head = if (head != null && headMeta != null) createRow(head.row, headMeta, factory) else null,
                body = fromComponent.body.rows.map { createRow(it, bodyMeta, factory) },
                scopes = meta.extractScopes()
            )
        )
    }

    /**
     * Serves head and body rows alike. sectionMeta is the table meta already passed through
     * copyWith for the Head or Body, so the row's anchorIds and scopes are read from a meta that
     * has passed through each level above.
     */
    private fun createRow(row: RTComponent.Table.Row, sectionMeta: RTEntityMeta, factory: RTEntityFactory): RTEntity.Table.Row {
        val rowMeta = sectionMeta.copyWith(row)
        return RTEntity.Table.Row(
            id = row.uuid,
            anchorIds = rowMeta.anchorIds,
            content = row.cells.map { cell ->
                val cellMeta = rowMeta.copyWith(cell)
                // A cell's content is the concatenated entities of its items, which number zero or
                // one (see CellAdapter). Each item gets its own copyWith layer over the cell meta
                // before it goes to the entity factory.
                RTEntity.Table.Cell(
                    id = cell.uuid,
                    anchorIds = cellMeta.anchorIds,
                    isHeader = cell.isHeader,
                    content = cell.items.flatMap { factory.createEntities(it, cellMeta.copyWith(it)) },
                    scopes = cellMeta.extractScopes()
                )
            },
            scopes = rowMeta.extractScopes()
        )
    }

    /**
     * Head, Body, Row and Cell only build components; each returns an empty entity list because
     * the table's createEntities reads their components directly.
     */
    private class HeadAdapter : RTDefinedComponentAdapter<RTComponent.Table.Head>() {
        override fun getComponentClass(): KClass<out RTComponent.Table.Head> = RTComponent.Table.Head::class

        override fun getComponentJsonNames(): Set<String> = setOf("thead")

        override fun createComponent(componentJsonName: String, fromNode: RTJsonNode, factory: RTComponentFactory,
                                     jsonParser: RTJsonParser, config: RTConfig): RTComponent.Table.Head =
            RTComponent.Table.Head(
                fromNode.uuid,
                fromNode.anchorId,
                discoverMandatoryChildByClass(fromNode, factory, config, RTComponent.Table.Row::class)
            )

        override fun createEntities(fromComponent: RTComponent.Table.Head, meta: RTEntityMeta, factory: RTEntityFactory,
                                    config: RTConfig): List<RTEntity> = emptyList()
    }

    private class BodyAdapter : RTDefinedComponentAdapter<RTComponent.Table.Body>() {
        override fun getComponentClass(): KClass<out RTComponent.Table.Body> = RTComponent.Table.Body::class

        override fun getComponentJsonNames(): Set<String> = setOf("tbody")

        /**
         * Rows come from a plural lookup, unlike the single mandatory row of Head. If the lookup
         * yields no rows, the table entity's body list is empty.
         */
        override fun createComponent(componentJsonName: String, fromNode: RTJsonNode, factory: RTComponentFactory,
                                     jsonParser: RTJsonParser, config: RTConfig): RTComponent.Table.Body =
            RTComponent.Table.Body(
                fromNode.uuid,
                fromNode.anchorId,
                discoverChildrenByClass(fromNode, factory, config, RTComponent.Table.Row::class)
            )

        override fun createEntities(fromComponent: RTComponent.Table.Body, meta: RTEntityMeta, factory: RTEntityFactory,
                                    config: RTConfig): List<RTEntity> = emptyList()
    }

    private class RowAdapter : RTDefinedComponentAdapter<RTComponent.Table.Row>() {
        override fun getComponentClass(): KClass<out RTComponent.Table.Row> = RTComponent.Table.Row::class

        override fun getComponentJsonNames(): Set<String> = setOf("tr")

        /**
         * The class lookup for Cell matches both "td" and "th" children, because CellAdapter lists
         * both names.
         */
        override fun createComponent(componentJsonName: String, fromNode: RTJsonNode, factory: RTComponentFactory,
                                     jsonParser: RTJsonParser, config: RTConfig): RTComponent.Table.Row =
            RTComponent.Table.Row(
                fromNode.uuid,
                fromNode.anchorId,
                discoverChildrenByClass(fromNode, factory, config, RTComponent.Table.Row.Cell::class)
            )

        override fun createEntities(fromComponent: RTComponent.Table.Row, meta: RTEntityMeta, factory: RTEntityFactory,
                                    config: RTConfig): List<RTEntity> = emptyList()
    }

    private class CellAdapter : RTDefinedComponentAdapter<RTComponent.Table.Row.Cell>() {
        override fun getComponentClass(): KClass<out RTComponent.Table.Row.Cell> = RTComponent.Table.Row.Cell::class

        override fun getComponentJsonNames(): Set<String> = setOf(DATA_CELL, HEADER_CELL)

        override fun createComponent(componentJsonName: String, fromNode: RTJsonNode, factory: RTComponentFactory,
                                     jsonParser: RTJsonParser, config: RTConfig): RTComponent.Table.Row.Cell {
            // The item's uuid is derived from the cell's, e.g. cell "c7" gives item "c7/content".
            // The item gets a null anchorId, so the node's anchor stays on the cell only.
            val itemUuid = "${fromNode.uuid}/content"
            // The item is built even for an empty node and then dropped below when
            // fromNode.isEmpty. A td with nothing in it therefore yields a cell with an empty item
            // list and empty entity content.
            val item = createTextOrWithChildren<RTComponent.Table.Row.Cell.Item>(fromNode, factory, jsonParser, config,
                text = { _, _, text, style -> RTComponent.Table.Row.Cell.Item.Text(itemUuid, null, text, style) },
                withChildren = { _, _, children, _ -> RTComponent.Table.Row.Cell.Item.WithChildren(itemUuid, null, children) }
            )
            // isHeader is true only for the "th" name. Given this adapter's names, any other name
            // reaching here is "td" and makes a data cell.
            return RTComponent.Table.Row.Cell(
                uuid = fromNode.uuid,
                anchorId = fromNode.anchorId,
                isHeader = componentJsonName == HEADER_CELL,
                items = if (fromNode.isEmpty) emptyList() else listOf(item)
            )
        }

        override fun createEntities(fromComponent: RTComponent.Table.Row.Cell, meta: RTEntityMeta, factory: RTEntityFactory,
                                    config: RTConfig): List<RTEntity> = emptyList()
    }

    /**
     * Has no JSON name: items are made by the cell adapter and only turned into entities here.
     */
    private class CellItemAdapter : RTDefinedComponentAdapter<RTComponent.Table.Row.Cell.Item>() {
        override fun getComponentClass(): KClass<out RTComponent.Table.Row.Cell.Item> = RTComponent.Table.Row.Cell.Item::class

        /**
         * With no names, neither factory lookup can match this adapter, because both test the node
         * name against this set; createComponent is therefore not reached from the factory.
         */
        override fun getComponentJsonNames(): Set<String> = emptySet()

        override fun createComponent(componentJsonName: String, fromNode: RTJsonNode, factory: RTComponentFactory,
                                     jsonParser: RTJsonParser, config: RTConfig): RTComponent.Table.Row.Cell.Item? = null

        override fun createEntities(fromComponent: RTComponent.Table.Row.Cell.Item, meta: RTEntityMeta, factory: RTEntityFactory,
                                    config: RTConfig): List<RTEntity> = when (fromComponent) {
            is RTComponent.Table.Row.Cell.Item.Text -> createTextOrChildrenEntities(fromComponent, meta, factory, config, fromComponent.text, null)
            is RTComponent.Table.Row.Cell.Item.WithChildren -> createTextOrChildrenEntities(fromComponent, meta, factory, config, null, fromComponent.children)
        }
    }

    /**
     * Shared by CellAdapter's name set and its isHeader test, which keeps the two in step.
     */
    private companion object {
        const val DATA_CELL = "td"
        const val HEADER_CELL = "th"
    }
}
