/*
 * Defines the sealed set of view objects that rich-text entities become for rendering, one data
 * class per kind of content. Each carries an id, anchor ids, scope metadata and an optional list
 * position. Table nests cells whose content is a list of further entities, and Spoiler wraps a
 * Text.
 */
package com.welmedor.rtrenderer.android.api.data

import com.welmedor.rtparser.base.api.data.RTEntity
import com.welmedor.rtrenderer.android.api.IRTContentStateReducer
import com.meldalor.core.api.ui.vo.IViewObject

sealed class RTEntityVO : IViewObject {
    abstract val id: String
    abstract val anchorIds: Set<String>

    abstract val scopeMeta: RTEntityScopeMeta

    abstract val positionInList: RTPositionInList?

    override fun hashCode(): Int {
        // The data subclasses generate their own equals and hashCode over all their constructor
        // properties, because these overrides are not final. So this id-only rule reaches only
        // Spoiler, through super.
        return id.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return other is RTEntityVO && id == other.id
    }

    data class Text(
        val entity: RTEntity.Text,
        override val id: String,
        override val anchorIds: Set<String>,
        override val scopeMeta: RTEntityScopeMeta,
        override val positionInList: RTPositionInList?,
    ) : RTEntityVO()

    data class Spoiler(
        val content: Text,
        val isExpanded: Boolean,
        override val id: String,
        override val anchorIds: Set<String>,
        val tabContainerId: String,
        override val scopeMeta: RTEntityScopeMeta,
        override val positionInList: RTPositionInList?,
        val stateReducer: IRTContentStateReducer?,
    ) : RTEntityVO() {

        override fun hashCode(): Int {
            // With id hash h and isExpanded true (Boolean hash 1231), the result is (h * 31 +
            // 1231) * 31 + h.
            return (super.hashCode() * 31 + isExpanded.hashCode()) * 31 + id.hashCode()
        }

        override fun equals(other: Any?): Boolean {
            // The spoiler's identity is its id plus isExpanded. Two spoilers that differ only in
            // content, tabContainerId, scopeMeta, anchors or stateReducer compare equal.
            return super.equals(other) && other is Spoiler && isExpanded == other.isExpanded
        }
    }

    data class LinkButton(
        val entity: RTEntity.Button.Link,
        override val id: String,
        override val anchorIds: Set<String>,
        override val scopeMeta: RTEntityScopeMeta,
        override val positionInList: RTPositionInList?,
    ) : RTEntityVO()

    data class Break(
        override val id: String,
        override val anchorIds: Set<String>,
        override val scopeMeta: RTEntityScopeMeta,
        override val positionInList: RTPositionInList?,
    ) : RTEntityVO()

    data class Image(
        val entity: RTEntity.Image,
        override val id: String,
        override val anchorIds: Set<String>,
        override val scopeMeta: RTEntityScopeMeta,
        override val positionInList: RTPositionInList?,
    ) : RTEntityVO()

    data class Video(
        val entity: RTEntity.Video,
        override val id: String,
        override val anchorIds: Set<String>,
        override val scopeMeta: RTEntityScopeMeta,
        override val positionInList: RTPositionInList?,
    ) : RTEntityVO()

    data class Caption(
        val entity: RTEntity.Caption,
        override val id: String,
        override val anchorIds: Set<String>,
        override val scopeMeta: RTEntityScopeMeta,
        override val positionInList: RTPositionInList?,
    ) : RTEntityVO()

    data class Table(
        val entity: RTEntity.Table,
        val head: List<Cell>,
        val body: List<List<Cell>>,
        override val id: String,
        override val anchorIds: Set<String>,
        override val scopeMeta: RTEntityScopeMeta,
        override val positionInList: RTPositionInList?,
    ) : RTEntityVO() {

        // Content is a list of entity view objects, so a cell can hold any entity kind, including
        // another table.
        data class Cell(val isHeader: Boolean, val content: List<RTEntityVO>)
    }

}
