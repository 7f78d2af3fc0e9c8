/*
 * Models a parsed rich-text document as an immutable tree rooted in the sealed RTComponent type.
 * Every node carries a uuid and a nullable anchorId. Most kinds come as a pair: a Text leaf
 * holding one string with an optional RTJsonTextStyle, or a WithChildren node holding a list of
 * further RTComponent values, which is how nesting of any depth is expressed. Composite kinds such
 * as Table, Tabs, Spoiler and Section hold their parts as typed nested nodes that are themselves
 * RTComponent subclasses. Two interfaces at the end let callers test a node by type:
 * RTScopedComponent carries no members, while RTTextStyleComponent exposes the style.
 */
package com.welmedor.rtparser.base.impl.component

import com.welmedor.rtparser.base.impl.jsonparser.RTJsonTextStyle

/**
 * Nested types such as Spoiler.SpoilerHeader, Table.Row and Table.Row.Cell.Item extend RTComponent
 * directly, so they are direct subclasses of this sealed class too, and an exhaustive when over
 * RTComponent must handle them alongside the top-level kinds.
 */
sealed class RTComponent {
    /**
     * Every node must supply a uuid; nothing here checks it for uniqueness or format.
     */
    abstract val uuid: String
    /**
     * Null when the node has no anchor of its own; Link and LinkButton point at anchors through
     * their separate targetAnchorId.
     */
    abstract val anchorId: String?

    data class Video(
        override val uuid: String,
        override val anchorId: String?,
        val caption: String,
        val url: String
    ) : RTComponent()

    /**
     * As a data class, Spoiler compares header and body with their equals, but those variants are
     * plain classes, so two Spoilers built from separate yet identical header instances are not
     * equal.
     */
    data class Spoiler(
        override val uuid: String,
        override val anchorId: String?,
        val header: SpoilerHeader,
        val body: SpoilerBody
    ) : RTComponent() {
        sealed class SpoilerHeader : RTComponent(), RTScopedComponent {
            /**
             * Text and WithChildren are plain classes, not data classes, so they compare by
             * identity and have no copy or componentN functions; the same holds for every such
             * pair below.
             */
            class Text(
                override val uuid: String,
                override val anchorId: String?,
                val text: String,
                override val textStyle: RTJsonTextStyle?
            ) : SpoilerHeader(), RTTextStyleComponent

            /**
             * Has no textStyle of its own, unlike the Text variant beside it.
             */
            class WithChildren(
                override val uuid: String,
                override val anchorId: String?,
                val children: List<RTComponent>
            ) : SpoilerHeader()
        }

        // Same two-variant shape as SpoilerHeader; body is non-null, so every Spoiler has both
        // parts.
        sealed class SpoilerBody : RTComponent(), RTScopedComponent {
            class Text(
                override val uuid: String,
                override val anchorId: String?,
                val text: String,
                override val textStyle: RTJsonTextStyle?
            ) : SpoilerBody(), RTTextStyleComponent

            class WithChildren(
                override val uuid: String,
                override val anchorId: String?,
                val children: List<RTComponent>
            ) : SpoilerBody()
        }
    }

    /**
     * head is nullable, so a table without a heading row is Table(head = null, ...); body is
     * required, but its rows list may be empty.
     */
    data class Table(
        override val uuid: String,
        override val anchorId: String?,
        val head: Head?,
        val body: Body

    ) : RTComponent() {
        /**
         * A row is a flat list of cells; nothing here enforces that the rows of one table have the
         * same number of cells.
         */
        data class Row(
            override val uuid: String,
            override val anchorId: String?,
            val cells: List<Cell>
        ) : RTComponent() {
            /**
             * isHeader marks a cell by flag rather than by position, so a header cell can sit in
             * Body and a Head row can hold non-header cells.
             */
            data class Cell(
                override val uuid: String,
                override val anchorId: String?,
                val isHeader: Boolean,
                val items: List<Item>
            ) : RTComponent() {
                /**
                 * Unlike the Spoiler parts, cell items do not implement RTScopedComponent, so an
                 * is check for that marker is false for them.
                 */
                sealed class Item : RTComponent() {
                    class Text(
                        override val uuid: String,
                        override val anchorId: String?,
                        val text: String,
                        override val textStyle: RTJsonTextStyle?
                    ) : Item(), RTTextStyleComponent

                    class WithChildren(
                        override val uuid: String,
                        override val anchorId: String?,
                        val children: List<RTComponent>
                    ) : Item()
                }
            }
        }

        /**
         * Wraps exactly one Row, whereas Body holds a list.
         */
        data class Head(
            override val uuid: String,
            override val anchorId: String?,
            val row: Row
        ) : RTComponent(), RTScopedComponent

        data class Body(
            override val uuid: String,
            override val anchorId: String?,
            val rows: List<Row>
        ) : RTComponent(), RTScopedComponent
    }

    /**
     * The tab labels (items) and the content (data) are held separately; nothing here checks that
     * the labels correspond to the keys of data.byId.
     */
    data class Tabs(
        override val uuid: String,
        override val anchorId: String?,
        val items: TabItems,
        val data: TabData
    ) : RTComponent() {
        /**
         * TabData is not an RTComponent and has no uuid or anchorId, so a walk over RTComponent
         * subclasses reaches TabContent only through byId. selectedId is nullable and not checked
         * against byId, so byId[selectedId] may yield null.
         */
        class TabData(
            val byId: Map<String, TabContent>,
            val selectedId: String?
        )

        sealed class TabContent : RTComponent(), RTScopedComponent {
            class Text(
                override val uuid: String,
                override val anchorId: String?,
                val text: String,
                override val textStyle: RTJsonTextStyle?
            ) : TabContent(), RTTextStyleComponent

            class WithChildren(
                override val uuid: String,
                override val anchorId: String?,
                val children: List<RTComponent>
            ) : TabContent()
        }

        /**
         * Two levels of lists: TabItems holds TabItem entries and each TabItem holds its own list
         * of Tab nodes; only TabItem, not TabItems or Tab, is scoped.
         */
        data class TabItems(
            override val uuid: String,
            override val anchorId: String?,
            val items: List<TabItem>
        ) : RTComponent() {
            data class TabItem(
                override val uuid: String,
                override val anchorId: String?,
                val tabs: List<Tab>
            ) : RTComponent(), RTScopedComponent {
                sealed class Tab : RTComponent() {
                    class Text(
                        override val uuid: String,
                        override val anchorId: String?,
                        val text: String,
                        override val textStyle: RTJsonTextStyle?
                    ) : Tab(), RTTextStyleComponent

                    class WithChildren(
                        override val uuid: String,
                        override val anchorId: String?,
                        val children: List<RTComponent>
                    ) : Tab()
                }
            }
        }
    }

    /**
     * useAlias is a nullable Boolean, so it has three states (true, false, null); target is
     * required here, while LinkButton lets it be null.
     */
    data class Link(
        override val uuid: String,
        override val anchorId: String?,
        val useAlias: Boolean?,
        val url: String,
        val caption: String,
        val target: String,
        val targetAnchorId: String?
    ) : RTComponent()

    /**
     * caption is a bare string, whereas content is a Text or WithChildren node, so only the
     * content can carry a style or nest further components.
     */
    data class Tooltip(
        override val uuid: String,
        override val anchorId: String?,
        val caption: String,
        val content: Content
    ) : RTComponent() {
        sealed class Content : RTComponent() {
            class Text(
                override val uuid: String,
                override val anchorId: String?,
                val text: String,
                override val textStyle: RTJsonTextStyle?
            ) : Content(), RTTextStyleComponent

            class WithChildren(
                override val uuid: String,
                override val anchorId: String?,
                val children: List<RTComponent>
            ) : Content()
        }
    }

    /**
     * Only url is required; caption and alt may each be null independently.
     */
    data class Image(
        override val uuid: String,
        override val anchorId: String?,
        val url: String,
        val caption: String?,
        val alt: String?
    ) : RTComponent()

    /**
     * isOrdered chooses ordered versus unordered; the list itself is scoped, while its Item
     * entries are not.
     */
    data class RTList(
        override val uuid: String,
        override val anchorId: String?,
        val isOrdered: Boolean,
        val elements: List<Item>
    ) : RTComponent(), RTScopedComponent {
        sealed class Item : RTComponent() {
            class Text(
                override val uuid: String,
                override val anchorId: String?,
                val text: String,
                override val textStyle: RTJsonTextStyle?
            ) : Item(), RTTextStyleComponent

            class WithChildren(
                override val uuid: String,
                override val anchorId: String?,
                val children: List<RTComponent>
            ) : Item()
        }
    }

    /**
     * main and aside are both non-null; each holds a child list, so a side with no content is an
     * empty list rather than null.
     */
    data class Section(
        override val uuid: String,
        override val anchorId: String?,
        val main: Main,
        val aside: Aside
    ) : RTComponent() {
        data class Main(
            override val uuid: String,
            override val anchorId: String?,
            val children: List<RTComponent>
        ) : RTComponent()

        data class Aside(
            override val uuid: String,
            override val anchorId: String?,
            val children: List<RTComponent>
        ) : RTComponent()
    }

    /**
     * level is abstract, so both variants must supply it; it is a plain Int with no range check
     * here, so zero or negative values are accepted.
     */
    sealed class Header : RTComponent(), RTScopedComponent {
        abstract val level: Int

        class Text(
            override val uuid: String,
            override val anchorId: String?,
            override val level: Int,
            val text: String,
            override val textStyle: RTJsonTextStyle?
        ) : Header(), RTTextStyleComponent

        class WithChildren(
            override val uuid: String,
            override val anchorId: String?,
            override val level: Int,
            val children: List<RTComponent>
        ) : Header()
    }

    /**
     * Quote, SmallText, Caption, SubHeader, Term and Paragraph share one shape: a scoped sealed
     * parent with a styled Text leaf and an unstyled WithChildren container.
     */
    sealed class Quote : RTComponent(), RTScopedComponent {
        class Text(
            override val uuid: String,
            override val anchorId: String?,
            val text: String,
            override val textStyle: RTJsonTextStyle?
        ) : Quote(), RTTextStyleComponent

        class WithChildren(
            override val uuid: String,
            override val anchorId: String?,
            val children: List<RTComponent>
        ) : Quote()
    }

    sealed class SmallText : RTComponent(), RTScopedComponent {
        class Text(
            override val uuid: String,
            override val anchorId: String?,
            val text: String,
            override val textStyle: RTJsonTextStyle?
        ) : SmallText(), RTTextStyleComponent

        class WithChildren(
            override val uuid: String,
            override val anchorId: String?,
            val children: List<RTComponent>
        ) : SmallText()
    }

    sealed class Caption : RTComponent(), RTScopedComponent {
        class Text(
            override val uuid: String,
            override val anchorId: String?,
            val text: String,
            override val textStyle: RTJsonTextStyle?
        ) : Caption(), RTTextStyleComponent

        class WithChildren(
            override val uuid: String,
            override val anchorId: String?,
            val children: List<RTComponent>
        ) : Caption()
    }

    sealed class SubHeader : RTComponent(), RTScopedComponent {
        class Text(
            override val uuid: String,
            override val anchorId: String?,
            val text: String,
            override val textStyle: RTJsonTextStyle?
        ) : SubHeader(), RTTextStyleComponent

        class WithChildren(
            override val uuid: String,
            override val anchorId: String?,
            val children: List<RTComponent>
        ) : SubHeader()
    }

    /**
     * Unlike most pairs, both Span variants implement RTTextStyleComponent, so Span.WithChildren
     * carries one style alongside its children; Span is not scoped.
     */
    sealed class Span : RTComponent() {
        class Text(
            override val uuid: String,
            override val anchorId: String?,
            val text: String,
            override val textStyle: RTJsonTextStyle?
        ) : Span(), RTTextStyleComponent

        class WithChildren(
            override val uuid: String,
            override val anchorId: String?,
            val children: List<RTComponent>,
            override val textStyle: RTJsonTextStyle?,
        ) : Span(), RTTextStyleComponent
    }

    /**
     * Same shape as Span: both variants carry a style and neither is scoped.
     */
    sealed class Div : RTComponent() {
        class Text(
            override val uuid: String,
            override val anchorId: String?,
            val text: String,
            override val textStyle: RTJsonTextStyle?
        ) : Div(), RTTextStyleComponent

        class WithChildren(
            override val uuid: String,
            override val anchorId: String?,
            val children: List<RTComponent>,
            override val textStyle: RTJsonTextStyle?
        ) : Div(), RTTextStyleComponent
    }

    sealed class Term : RTComponent(), RTScopedComponent {
        class Text(
            override val uuid: String,
            override val anchorId: String?,
            val text: String,
            override val textStyle: RTJsonTextStyle?
        ) : Term(), RTTextStyleComponent

        class WithChildren(
            override val uuid: String,
            override val anchorId: String?,
            val children: List<RTComponent>
        ) : Term()
    }

    /**
     * Shares the Span and Div shape: text or children, a style on both variants, and no scoped
     * marker.
     */
    sealed class Undefined : RTComponent() {
        class Text(
            override val uuid: String,
            override val anchorId: String?,
            val text: String,
            override val textStyle: RTJsonTextStyle?
        ) : Undefined(), RTTextStyleComponent

        class WithChildren(
            override val uuid: String,
            override val anchorId: String?,
            val children: List<RTComponent>,
            override val textStyle: RTJsonTextStyle?
        ) : Undefined(), RTTextStyleComponent
    }

    /**
     * Compared with Link, caption and target are nullable and there is no useAlias flag.
     */
    data class LinkButton(
        override val uuid: String,
        override val anchorId: String?,
        val url: String,
        val targetAnchorId: String?,
        val caption: String?,
        val target: String?
    ) : RTComponent()

    /**
     * Holds only the two identifiers, so two Breaks are equal exactly when their uuid and anchorId
     * match.
     */
    data class Break(
        override val uuid: String,
        override val anchorId: String?
    ) : RTComponent()

    sealed class Paragraph : RTComponent(), RTScopedComponent {
        class Text(
            override val uuid: String,
            override val anchorId: String?,
            val text: String,
            override val textStyle: RTJsonTextStyle?
        ) : Paragraph(), RTTextStyleComponent

        class WithChildren(
            override val uuid: String,
            override val anchorId: String?,
            val children: List<RTComponent>
        ) : Paragraph()
    }

    /**
     * Having no members, it serves only for is checks or as a type bound. It is true for RTList,
     * Header, Quote, SmallText, Caption, SubHeader, Term, Paragraph, both Spoiler parts,
     * Table.Head, Table.Body, TabContent and TabItem, and false for every other kind, including
     * Span, Div and Table itself.
     */
    interface RTScopedComponent

    /**
     * Implemented by every Text variant and by the WithChildren variants of Span, Div and
     * Undefined. textStyle is nullable, so a match on this interface still needs a null check
     * before the style is read.
     */
    interface RTTextStyleComponent {
        val textStyle: RTJsonTextStyle?
    }
}
