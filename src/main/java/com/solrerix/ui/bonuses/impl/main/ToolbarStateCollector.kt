/*
 * Publishes each tab list to the view model's toolbarItems as a ToolbarSelectVO, with the selected
 * tab identified by the page type's enum name. It then passes the page to onPageTypeClicked, as if
 * the user had tapped it.
 */
package com.solrerix.ui.bonuses.impl.main

import com.solrerix.ui.bonuses.api.data.BonusesPageType
import com.meldalor.core.commons.ui.widget.toolbarselect.ToolbarSelectItemVO
import com.meldalor.core.commons.ui.widget.toolbarselect.ToolbarSelectVO

import kotlinx.coroutines.flow.FlowCollector

/**
 * Коллектор для данных панели навигации по страницам бонусов.
 *
 * @param viewModel viewModel экрана.
 */
internal class ToolbarStateCollector(
    private val viewModel: BonusesViewModel
) : FlowCollector<Pair<List<ToolbarSelectItemVO>, BonusesPageType>> {

    /**
     * @suppress
     */
    override suspend fun emit(value: Pair<List<ToolbarSelectItemVO>, BonusesPageType>) {
        val (items, pageType) = value

        viewModel.toolbarItems.emit(
            ToolbarSelectVO(
                items, pageType.name
            )
        )
        // This runs only after the toolbar emit returns, so the new tabs are published before the
        // page change.
        viewModel.onPageTypeClicked(pageType)
    }
}
