/*
 * Renders one help-centre page's items as Epoxy rows inside a full-size list and turns row clicks
 * into HelpCenterUiEvent values for a single listener. A caller stores the page with acceptState
 * and then calls render, which maps each item by type to a model and adds it. The click lambdas
 * read the listener field at the moment of the click.
 */
package com.meldalor.feature.helpcenter.impl.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import com.airbnb.epoxy.EpoxyRecyclerView
import com.meldalor.core.api.ui.vo.LoadingVO
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.impl.fon.ui.viewholder.LoadingEpoxyModel_
import com.meldalor.core.impl.fon.ui.widget.ProblemStateWidget_
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.core.uikit.widgets.divider.DividerWidget_
import com.meldalor.core.uikit.widgets.footer.FooterVO
import com.meldalor.core.uikit.widgets.footer.FooterWidget_
import com.meldalor.feature.helpcenter.commons.ui.vo.HelpCenterArticleCompactVO
import com.meldalor.feature.helpcenter.commons.ui.vo.HelpCenterCategoryVO
import com.meldalor.feature.helpcenter.commons.ui.vo.HelpCenterPageVO
import com.meldalor.feature.helpcenter.commons.ui.vo.HelpCenterTermCompactVO
import com.meldalor.feature.helpcenter.impl.event.HelpCenterUiEvent

/**
 * One tab of the help centre: the page's rows (subcategories, posts, the loading or problem row
 * and the footer) in a list of its own; a click on a row goes to the UI event listener.
 */
internal class HelpCenterPageWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val recyclerView = EpoxyRecyclerView(context).also {
        addView(it, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /**
     * This is lateinit, so calling render before acceptState throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var state: HelpCenterPageVO
    /**
     * Defaults to a no-op, so clicks that arrive before setOnUiEventListener are dropped rather
     * than failing.
     */
    private var onUiEventListener: (HelpCenterUiEvent) -> Unit = {}

    /**
     * Only stores the page. Nothing on screen changes until render runs.
     */
    fun acceptState(state: HelpCenterPageVO) {
        this.state = state
    }

    /**
     * The row lambdas read this property when clicked rather than a copy taken during render, so a
     * listener set after render still receives events.
     */
    fun setOnUiEventListener(listener: (HelpCenterUiEvent) -> Unit) {
        onUiEventListener = listener
    }

    fun render() {
        // withModels rebuilds the whole model list on each call, and Epoxy diffs it against the
        // previous list by id.
        recyclerView.withModels {
            // Item types not named here add no row, because the when has no else. The prefixes
            // keep a category, an article and a term with the same id apart. The loading and
            // problem rows use fixed ids, while dividers and footers use their own ids. Phone and
            // email taps both become PhoneOrEmailClicked, and article and term rows both send
            // PostClicked with an id and a route.
            state.items.forEach { item ->
                when (item) {
                    is HelpCenterCategoryVO -> HelpCenterCategoryWidgetModel_()
                        .id("category_${item.id}")
                        .acceptState(item)
                        .onCategoryClickListener { id, route -> onUiEventListener(HelpCenterUiEvent.CategoryClicked(id, route)) }
                        .addTo(this)
                    is HelpCenterArticleCompactVO -> HelpCenterArticleCompactWidgetModel_()
                        .id("article_${item.id}")
                        .acceptState(item)
                        .onPostClickListener { id, route -> onUiEventListener(HelpCenterUiEvent.PostClicked(id, route)) }
                        .addTo(this)
                    is HelpCenterTermCompactVO -> HelpCenterTermCompactWidgetModel_()
                        .id("term_${item.id}")
                        .acceptState(item)
                        .onPostClickListener { id, route -> onUiEventListener(HelpCenterUiEvent.PostClicked(id, route)) }
                        .addTo(this)
                    is LoadingVO -> LoadingEpoxyModel_().id("LoadingVO").viewObject(item).addTo(this)
                    is ProblemStateVO -> ProblemStateWidget_().id("problem").acceptState(item).addTo(this)
                    is DividerVO -> DividerWidget_().apply { id(item.id); acceptState(item) }.addTo(this)
                    is FooterVO -> FooterWidget_()
                        .id(item.id)
                        .viewObject(item)
                        .onFooterRollClickListener { onUiEventListener(HelpCenterUiEvent.FooterRollClicked(it)) }
                        .onPhoneButtonClickListener { onUiEventListener(HelpCenterUiEvent.PhoneOrEmailClicked(it)) }
                        .onEmailButtonClickListener { onUiEventListener(HelpCenterUiEvent.PhoneOrEmailClicked(it)) }
                        .onLinkClickListener { onUiEventListener(HelpCenterUiEvent.LinkClicked(it)) }
                        .addTo(this)
                }
            }
        }
    }
}
