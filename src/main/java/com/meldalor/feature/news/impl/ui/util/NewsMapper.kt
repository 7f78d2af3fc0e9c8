/*
 * Reads the fields of each CMS entry by name into a News object, then maps a page's entries into
 * rows sorted newest first. An entry without a date sorts as 0, so dates 5, none and 9 come out as
 * 9, 5, none. The empty and error builders return problem-state rows, either alone or under a
 * shared top divider.
 */
package com.meldalor.feature.news.impl.ui.util

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.content.api.domain.data.ContentEntry
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.core.uikit.widgets.problemstate.ProblemStateVO
import com.meldalor.feature.news.api.domain.News
import com.meldalor.feature.news.api.domain.NewsButton
import com.meldalor.feature.news.impl.R
import com.meldalor.feature.news.impl.ui.view.child.CommonNewsVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.core.common.vo.ISizeVO
import javax.inject.Inject

/** CMS news entries (caption, body, picture, date, button {caption, link}) to news and their VOs. */
class NewsMapper @Inject constructor() : INewsMapper {

    override fun buildNews(entry: ContentEntry): News {
        // A button is kept only when the field is a map holding both a caption and a link. Any
        // other shape, or a map with one of the two missing, yields no button.
        val button = (entry["button"] as? Map<*, *>)?.let { fields ->
            val caption = fields["caption"]?.toString()
            val link = fields["link"]?.toString()
            if (caption != null && link != null) NewsButton(caption, link) else null
        }
        return News(
            id = entry.id,
            body = entry.getOptionalString("body"),
            caption = entry.getOptionalString("caption"),
            picture = entry.getOptionalString("picture"),
            date = entry.getOptionalLong("date"),
            button = button,
        )
    }

    /** Newest first, as common news rows (the CMS entries do not tell the other row kinds apart). */
    override fun buildVOFromContent(content: List<ContentEntry>): List<IViewObject> =
        content.map(::buildNews).sortedByDescending { it.date ?: 0L }.map(::CommonNewsVO)

    /**
     * Used when the list is empty and can be loaded again: only this variant shows the retry
     * button.
     */
    override fun buildEmptyVOWithRetryButton(): ProblemStateVO = ProblemStateVO(
        description = IStringVO.Resource(R.string.news_empty),
        isButtonVisible = true,
        buttonText = IStringVO.Resource(R.string.news_retry),
    )

    /**
     * The error state shows only the given message, with no button.
     */
    override fun buildErrorVO(message: IStringVO): ProblemStateVO = ProblemStateVO(description = message)

    override fun buildEmptyVOWithDivider(): List<IViewObject> =
        listOf(topDivider(), ProblemStateVO(description = IStringVO.Resource(R.string.news_empty)))

    override fun buildErrorVOWithDivider(message: IStringVO): List<IViewObject> =
        listOf(topDivider(), buildErrorVO(message))

    /**
     * Both divider variants share this fixed id, so a list should hold at most one of them.
     */
    private fun topDivider() = DividerVO.Horizontal(id = "news_top_divider", height = ISizeVO.Dip(16))
}
