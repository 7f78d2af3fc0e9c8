/*
 * Turns CMS content entries into News objects and list rows, and builds the problem-state rows for
 * an empty or failed page. Some of these rows come with a divider above them, and one comes with a
 * retry button.
 */
package com.meldalor.feature.news.impl.ui.util

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.content.api.domain.data.ContentEntry
import com.meldalor.core.uikit.widgets.problemstate.ProblemStateVO
import com.meldalor.feature.news.api.domain.News
import com.solrerix.ui.core.common.vo.IStringVO

interface INewsMapper {
    fun buildNews(entry: ContentEntry): News
    fun buildVOFromContent(content: List<ContentEntry>): List<IViewObject>
    fun buildEmptyVOWithRetryButton(): ProblemStateVO
    fun buildErrorVO(message: IStringVO): ProblemStateVO
    fun buildEmptyVOWithDivider(): List<IViewObject>
    fun buildErrorVOWithDivider(message: IStringVO): List<IViewObject>
}
