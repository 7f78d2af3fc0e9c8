/*
 * Defines a closed tree of rich-text node kinds. Every node carries an id, a set of anchor ids and
 * a list of scopes. Containers nest further nodes: list items, spoiler header and body, table rows
 * and cells, and tab headers and contents all hold child entities. Because the class is sealed, a
 * `when` over `RTEntity` can cover every kind without an else branch, and adding a kind makes such
 * expressions non-exhaustive.
 */
package com.welmedor.rtparser.base.api.data

sealed class RTEntity {

    abstract val id: String
    /**
     * A set, so one node holds each anchor id at most once, whatever order or duplicates it was
     * built from.
     */
    abstract val anchorIds: Set<String>
    abstract val scopes: List<RTEntityScope>

    data class Text(
        override val id: String,
        override val anchorIds: Set<String>,
        val tokens: List<TextToken>,
        val alignment: TextAlignment?,
        override val scopes: List<RTEntityScope>
    ) : RTEntity()

    /**
     * Each inner list of items is one list item, so a single item can hold several entities,
     * including a nested RTList; level is stored as given and is not derived from that nesting.
     */
    data class RTList(
        override val id: String,
        override val anchorIds: Set<String>,
        val isOrdered: Boolean,
        val level: Int,
        val items: List<List<RTEntity>>,
        override val scopes: List<RTEntityScope>
    ) : RTEntity()

    /**
     * Link is the only Button subtype declared, so matching on Button only needs a Link branch.
     */
    sealed class Button : RTEntity() {

        data class Link(
            override val id: String,
            override val anchorIds: Set<String>,
            val url: String,
            val targetAnchorId: String?,
            val caption: String?,
            val target: String?,
            override val scopes: List<RTEntityScope>
        ) : Button()
    }

    data class Spoiler(
        override val id: String,
        override val anchorIds: Set<String>,
        val header: List<RTEntity>,
        val body: List<RTEntity>,
        override val scopes: List<RTEntityScope>
    ) : RTEntity()

    data class Caption(
        override val id: String,
        override val anchorIds: Set<String>,
        val tokens: List<TextToken>,
        val alignment: TextAlignment?,
        override val scopes: List<RTEntityScope>
    ) : RTEntity()

    data class Image(
        override val id: String,
        override val anchorIds: Set<String>,
        val url: String,
        val caption: String?,
        val alt: String?,
        override val scopes: List<RTEntityScope>
    ) : RTEntity()

    /**
     * Unlike Image, caption here is non-null.
     */
    data class Video(
        override val id: String,
        override val anchorIds: Set<String>,
        val caption: String,
        val url: String,
        override val scopes: List<RTEntityScope>
    ) : RTEntity()

    /**
     * A table may have no head row; body rows hold only Cell, while each Cell can hold any
     * entities.
     */
    data class Table(
        override val id: String,
        override val anchorIds: Set<String>,
        val head: Row?,
        val body: List<Row>,
        override val scopes: List<RTEntityScope>
    ) : RTEntity() {

        data class Cell(
            override val id: String,
            override val anchorIds: Set<String>,
            val isHeader: Boolean,
            val content: List<RTEntity>,
            override val scopes: List<RTEntityScope>
        ) : RTEntity()

        data class Row(
            override val id: String,
            override val anchorIds: Set<String>,
            val content: List<Cell>,
            override val scopes: List<RTEntityScope>
        ) : RTEntity()
    }

    data class Break(
        override val id: String,
        override val anchorIds: Set<String>,
        override val scopes: List<RTEntityScope>
    ) : RTEntity()

    /**
     * defaultTab is its own nullable Tab field, stored apart from the tabs list.
     */
    data class TabsContainer(
        override val id: String,
        override val anchorIds: Set<String>,
        val tabs: List<Tab>,
        val defaultTab: Tab?,
        override val scopes: List<RTEntityScope>
    ) : RTEntity() {

        data class Tab(
            override val id: String,
            override val anchorIds: Set<String>,
            val header: List<RTEntity>,
            val content: List<RTEntity>,
            override val scopes: List<RTEntityScope>
        ) : RTEntity()
    }
}
