/*
 * Turns each emission of the World Cup table stream into the view objects for the news block. If
 * the table is absent or has no news, the result is an empty list. Otherwise the block is a single
 * news widget followed by a horizontal divider of fixed height. Inside the widget, the news items
 * are interleaved with vertical spacer dividers whose IDs come from each item's position.
 */
package com.solrerix.worldcup.impl.fon.ui.delegate

import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.ISizeVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.worldcup.api.domain.uc.IWorldCupDataUC
import com.solrerix.worldcup.impl.fon.R
import com.solrerix.worldcup.impl.fon.ui.widget.WorldCupNewsItemVO
import com.solrerix.worldcup.impl.fon.ui.widget.WorldCupNewsVO
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.ext.getInstanceOrNull
import com.meldalor.core.commons.ui.delegate.BaseVMDelegate
import com.meldalor.core.uikit.widgets.divider.DividerVO
import io.reactivex.Observable
import javax.inject.Inject

/**
 * Spacer width, in dip, between neighbouring news items.
 */
private const val SpaceBetweenNews = 8
/**
 * Height, in dip, of the divider below the whole news block.
 */
private const val SpaceAfterNews = 16

internal class WorldCupNewsVMDelegate @Inject constructor(
    schedulerProvider: ISchedulerProvider,
    scopesProvider: IScopesProvider,
    private val worldCupDataUC: IWorldCupDataUC
) : BaseVMDelegate(schedulerProvider, scopesProvider),
    IWorldCupNewsVMDelegate {

    /**
     * The getter builds a new mapped Observable on every access instead of reusing one.
     */
    override val rxNewsState: Observable<List<IViewObject>>
        get() = worldCupDataUC
            .rxWorldCupTable
            .map { instance ->
                val table = instance.getInstanceOrNull()
                // With three news items the list becomes item0, news_divider_1, item1,
                // news_divider_2, item2; takeIf leaves an empty list untouched.
                val news = table?.news
                    ?.map {
                        WorldCupNewsItemVO(
                            id = it.id,
                            thumbnail = IImageVO.Url(it.pictureUrl),
                            title = IStringVO.Plain(it.title)
                        )
                    }
                    .orEmpty()
                    .takeIf(List<WorldCupNewsItemVO>::isNotEmpty)
                    // every item except the first is preceded by a vertical divider
                    ?.flatMapIndexed { i, vo ->
                        listOfNotNull(if (i != 0) vo.withDivider(i) else null, vo)
                    }
                    .orEmpty()

                if (news.isNotEmpty()) {
                    listOf<IViewObject>(
                        WorldCupNewsVO(
                            items = news
                        ),
                        DividerVO.Horizontal(
                            id = "news_block_divider",
                            color = IColorVO.Attribute(R.attr.color_bg_world_cup_2022_football),
                            height = ISizeVO.Dip(SpaceAfterNews)
                        )
                    )
                } else {
                    // Without news, neither the widget nor its bottom divider is emitted.
                    emptyList()
                }
            }
}

/**
 * Only the index shapes the result, so each position in one list gets a distinct ID.
 */
private fun WorldCupNewsItemVO.withDivider(index: Int): DividerVO =
    DividerVO.Vertical(
        id = "news_divider_$index",
        width = ISizeVO.Dip(SpaceBetweenNews)
    )
