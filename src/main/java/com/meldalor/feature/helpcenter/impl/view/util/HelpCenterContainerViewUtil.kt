/*
 * Fills the search list from a flat list of view objects: each item becomes one Epoxy model of its
 * row type, and each click or retry on a row is wrapped in a HelpCenterUiEvent and handed to the
 * caller's handler. Search results, loading, problem, divider and footer rows are the types it
 * draws; an item of any other type gets no row.
 */
package com.meldalor.feature.helpcenter.impl.view.util

import androidx.lifecycle.LiveData
import com.airbnb.epoxy.EpoxyRecyclerView
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.LoadingVO
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.impl.fon.ui.viewholder.LoadingEpoxyModel_
import com.meldalor.core.impl.fon.ui.widget.ProblemStateWidget_
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.core.uikit.widgets.divider.DividerWidget_
import com.meldalor.core.uikit.widgets.footer.FooterVO
import com.meldalor.core.uikit.widgets.footer.FooterWidget_
import com.meldalor.feature.helpcenter.commons.ui.vo.HelpCenterSearchResultItemVO
import com.meldalor.feature.helpcenter.impl.event.HelpCenterUiEvent
import com.meldalor.feature.helpcenter.impl.widget.HelpCenterSearchResultItemModel_

/** The search's list: the posts found, the loading or problem row (a retry searches again) and the footer. */
internal object HelpCenterContainerViewUtil {

    @Suppress("UNUSED_PARAMETER")
    fun populateCategories(
        recyclerView: EpoxyRecyclerView,
        items: List<IViewObject>,
        handleUiEvent: (HelpCenterUiEvent) -> Unit,
        contentRcvScrollPosition: LiveData<Int>,
    ) {
        // withModels installs this lambda as the list's model builder and runs it, so the rows
        // mirror the items given here.
        recyclerView.withModels {
            // Results are keyed search_item_ plus their id, so rows keep their identity between
            // searches; loading and problem rows use fixed ids, and divider and footer rows use
            // their own. The footer's roll reports its expanded flag, and the phone and email
            // buttons both map to PhoneOrEmailClicked with the URL.
            items.forEach { item ->
                when (item) {
                    is HelpCenterSearchResultItemVO -> HelpCenterSearchResultItemModel_()
                        .id("search_item_${item.id}")
                        .acceptState(item)
                        .onPostClickListener { id, route -> handleUiEvent(HelpCenterUiEvent.PostClicked(id, route)) }
                        .addTo(this)
                    is LoadingVO -> LoadingEpoxyModel_().id("LoadingVO").viewObject(item).addTo(this)
                    is ProblemStateVO -> ProblemStateWidget_()
                        .id("problem")
                        .acceptState(item)
                        .onRetryCallback { handleUiEvent(HelpCenterUiEvent.Reload) }
                        .addTo(this)
                    is DividerVO -> DividerWidget_().apply { id(item.id); acceptState(item) }.addTo(this)
                    is FooterVO -> FooterWidget_()
                        .id(item.id)
                        .viewObject(item)
                        .onFooterRollClickListener { handleUiEvent(HelpCenterUiEvent.FooterRollClicked(it)) }
                        .onPhoneButtonClickListener { handleUiEvent(HelpCenterUiEvent.PhoneOrEmailClicked(it)) }
                        .onEmailButtonClickListener { handleUiEvent(HelpCenterUiEvent.PhoneOrEmailClicked(it)) }
                        .onLinkClickListener { handleUiEvent(HelpCenterUiEvent.LinkClicked(it)) }
                        .addTo(this)
                }
            }
        }
    }
}
