/*
 * Maps the parser's entity tree into the flat list of RTEntityVO rows a renderer draws.
 * updateRichTextContent picks the state, and map recurses over each entity. Containers (lists,
 * spoilers, tabs and table cells) map their children with the same state and reducer, and of all
 * the rows only spoiler rows receive the reducer. RTFullState pairs the rows with the state used,
 * so a caller can pass that state back later with the user's changes.
 */
package com.welmedor.rtrenderer.android.impl

import com.welmedor.rtparser.base.api.IRTParser
import com.welmedor.rtparser.base.api.data.RTEntity
import com.welmedor.rtrenderer.android.api.IRTContentStateReducer
import com.welmedor.rtrenderer.android.api.data.RTContentState
import com.welmedor.rtrenderer.android.api.data.RTEntityScopeMeta
import com.welmedor.rtrenderer.android.api.data.RTEntityVO
import com.welmedor.rtrenderer.android.api.data.RTFullState
import com.welmedor.rtrenderer.android.api.data.RTPositionInList

/**
 * Turns parsed rich text into list rows: lists are flattened (their last item's rows marked),
 * a spoiler shows its body while expanded, a tabs container shows the chosen (or default, or first)
 * tab. Without a given state the initial one (nothing expanded, nothing chosen) is used.
 */
class RTViewObjectProvider(private val parser: IRTParser) {

    /**
     * With a null contentState a fresh initial state is both used and returned, so the caller
     * always gets the state its rows were built from.
     */
    fun updateRichTextContent(
        content: List<RTEntity>,
        contentState: RTContentState?,
        stateReducer: IRTContentStateReducer?,
    ): RTFullState {
        val state = contentState ?: RTContentState(emptySet(), emptyMap(), isInitialState = true, rerender = false)
        return RTFullState(content.flatMap { map(it, state, stateReducer, null) }, state)
    }

    /** A chat message shows text only: its text entities are kept (other blocks have no place in a message bubble). */
    fun updateRichTextContent(items: List<RTEntity>, isChatMessage: Boolean): RTFullState =
        updateRichTextContent(if (isChatMessage) items.filterIsInstance<RTEntity.Text>() else items, null, null)

    /**
     * position is the slot in the enclosing list item, or null outside lists. Tabs pass it on
     * unchanged, while spoiler bodies and table cells reset it to null. Every row here gets only
     * the entity's own scopes, and the inherited and shared scope lists stay empty.
     */
    private fun map(entity: RTEntity, state: RTContentState, reducer: IRTContentStateReducer?, position: RTPositionInList?): List<RTEntityVO> {
        val meta = RTEntityScopeMeta(entity.scopes, emptyList(), emptyList())
        return when (entity) {
            is RTEntity.Text -> listOf(RTEntityVO.Text(entity, entity.id, entity.anchorIds, meta, position))
            is RTEntity.Caption -> listOf(RTEntityVO.Caption(entity, entity.id, entity.anchorIds, meta, position))
            is RTEntity.Button.Link -> listOf(RTEntityVO.LinkButton(entity, entity.id, entity.anchorIds, meta, position))
            is RTEntity.Image -> listOf(RTEntityVO.Image(entity, entity.id, entity.anchorIds, meta, position))
            is RTEntity.Video -> listOf(RTEntityVO.Video(entity, entity.id, entity.anchorIds, meta, position))
            is RTEntity.Break -> listOf(RTEntityVO.Break(entity.id, entity.anchorIds, meta, position))
            is RTEntity.RTList -> entity.items.flatMapIndexed { i, item ->
                val itemPosition = RTPositionInList(isLastElement = i == entity.items.lastIndex, listLevel = (position?.listLevel ?: 0) + 1)
                // Nesting adds one level: a list at the top gives listLevel 1, and a list inside
                // one of its items gives 2. Every row of the last item is marked isLastElement,
                // not only its first row; with three items, all rows of index 2 are marked.
                item.flatMap { map(it, state, reducer, itemPosition) }
            }
            is RTEntity.Spoiler -> {
                // Only the header's text entities are kept. Their tokens are joined into one
                // made-up text with id "<spoiler id>_header", aligned like the first header text.
                val header = entity.header.filterIsInstance<RTEntity.Text>()
                val headerText = RTEntity.Text(entity.id + "_header", emptySet(), header.flatMap { it.tokens },
                    header.firstOrNull()?.alignment, entity.scopes)
                // A spoiler is collapsed unless its id is in the state. The header row always
                // comes first, and the body rows follow only while the spoiler is expanded.
                val isExpanded = entity.id in state.expandedSpoilerIds
                listOf(RTEntityVO.Spoiler(RTEntityVO.Text(headerText, headerText.id, emptySet(), meta, null), isExpanded,
                    entity.id, entity.anchorIds, "", meta, position, reducer)) +
                    if (isExpanded) entity.body.flatMap { map(it, state, reducer, null) } else emptyList()
            }
            is RTEntity.TabsContainer -> {
                // Tabs are tried in order: the one saved for this container, then defaultTab, then
                // the first tab. A saved id that matches no tab falls through to the next choice.
                // The container adds no row of its own, and with no tabs it gives no rows.
                val tab = entity.tabs.find { it.id == state.selectedTabIdByContainerId[entity.id] }
                    ?: entity.defaultTab ?: entity.tabs.firstOrNull()
                tab?.content.orEmpty().flatMap { map(it, state, reducer, position) }
            }
            is RTEntity.Table -> listOf(RTEntityVO.Table(entity,
                entity.head?.content.orEmpty().map { cell(it, state, reducer) },
                entity.body.map { row -> row.content.map { cell(it, state, reducer) } },
                entity.id, entity.anchorIds, meta, position))
            is RTEntity.Table.Row, is RTEntity.Table.Cell, is RTEntity.TabsContainer.Tab ->
                emptyList()
        }
    }

    /**
     * Cell content is flattened like top-level content, but without a list position.
     */
    private fun cell(cell: RTEntity.Table.Cell, state: RTContentState, reducer: IRTContentStateReducer?) =
        RTEntityVO.Table.Cell(cell.isHeader, cell.content.flatMap { map(it, state, reducer, null) })
}
