package com.welmedor.markuprenderer.commons.ui.converter

import com.welmedor.markuprenderer.commons.domain.data.MarkupEntity
import com.welmedor.markuprenderer.commons.ui.data.MarkupEntitySpoilerData
import com.welmedor.markuprenderer.commons.ui.vo.MarkupEntityVO

/**
 * Turns parsed markup into the list of items to show. Spoilers are numbered in document order;
 * a spoiler shows its header items (an empty text when it has no header, so it can still be
 * opened) and, when expanded, its content items. Comments are not shown. Item ids follow the
 * entity's place in the markup, so they stay the same when spoilers open and close.
 */
internal class MarkupEntitiesToVOsConverter(
    private val entities: List<MarkupEntity>
) {

    fun convert(expandedSpoilerIds: Set<Int>): List<MarkupEntityVO> {
        val result = mutableListOf<MarkupEntityVO>()
        var nextSpoilerId = 0

        fun convert(entities: List<MarkupEntity>, path: String, spoilerData: MarkupEntitySpoilerData?) {
            entities.forEachIndexed { index, entity ->
                val id = if (path.isEmpty()) "$index" else "$path/$index"
                when (entity) {
                    is MarkupEntity.Text -> result += MarkupEntityVO.Text("text_$id", entity, spoilerData)
                    is MarkupEntity.Image -> result += MarkupEntityVO.Image("image_$id", entity, spoilerData)
                    is MarkupEntity.ThematicBreak -> result += MarkupEntityVO.ThematicBreak("break_$id", spoilerData)
                    is MarkupEntity.Comment -> Unit
                    is MarkupEntity.Spoiler -> {
                        val spoilerId = nextSpoilerId++
                        val isExpanded = spoilerId in expandedSpoilerIds
                        val header = MarkupEntitySpoilerData.HeaderReferent(spoilerId, isExpanded)
                        if (entity.header.none { it is MarkupEntity.Text }) {
                            result += MarkupEntityVO.Text("spoiler_${id}_header", MarkupEntity.Text(emptyList()), header)
                        }
                        convert(entity.header, "$id/h", header)
                        if (isExpanded) {
                            convert(entity.content, "$id/c", MarkupEntitySpoilerData.ContentReferent(spoilerId))
                        } else {
                            nextSpoilerId += entity.content.countSpoilers()
                        }
                    }
                }
            }
        }

        convert(entities, "", null)
        return result
    }

    /**
     * Spoilers nested in a collapsed one still take their numbers, so the numbers of the spoilers
     * after it do not change when it opens.
     */
    private fun List<MarkupEntity>.countSpoilers(): Int = sumOf { entity ->
        when (entity) {
            is MarkupEntity.Spoiler -> 1 + entity.header.countSpoilers() + entity.content.countSpoilers()
            else -> 0
        }
    }
}
