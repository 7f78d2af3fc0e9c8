package com.meldalor.event.impl.ui.holder.eventquote

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.LiveData
import com.airbnb.epoxy.EpoxyRecyclerView
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.core.uikit.widgets.divider.DividerWidget_
import com.meldalor.event.commons.ui.vo.eventquote.EventTableHeaderVO
import com.meldalor.event.commons.ui.vo.eventquote.common.EventSimpleTableVO
import com.meldalor.event.commons.ui.vo.eventquote.common.eventselectable.EventSelectableItemsVO
import com.meldalor.event.impl.ui.holder.eventquote.common.EventSimpleTableEpoxyModel_
import com.meldalor.event.impl.ui.holder.eventquote.common.eventselectable.EventSelectableItemsEpoxyModel_
import com.meldalor.event.impl.ui.event.EventIncomingUiEvent
import com.meldalor.event.impl.ui.model.EventQuotesPage
import com.meldalor.history.api.ui.event.CouponHistoryIncomingUiEvent

/**
 * One quotes page of the event screen's pager, the view of its Epoxy model ([EventPageWidget_]):
 * the page's rows through their Epoxy models (table headers, whose taps go to the view model,
 * quote tables, whose tapped quote goes to the view model, table selectors, whose choice goes to
 * it too, spacing), the list kept clear of the bet
 * sheet by the requested bottom offset. Other rows of the page (coupon history, exact-score
 * tables) have no widget and are not drawn.
 */
class EventPageWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : NestedScrollView(context, attrs) {

    private val content = EpoxyRecyclerView(context).apply { isNestedScrollingEnabled = false }
    private var viewObject: EventQuotesPage? = null
    private var uiEventCallback: (EventIncomingUiEvent) -> Unit = {}
    private var scrollCallback: (Int) -> Unit = {}
    private var requestedOffset: LiveData<Int>? = null

    init {
        addView(content)
        setOnScrollChangeListener(OnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
            scrollCallback(scrollY - oldScrollY)
        })
    }

    fun viewObject(viewObject: EventQuotesPage) {
        this.viewObject = viewObject
    }

    fun uiEventCallback(callback: (EventIncomingUiEvent) -> Unit) {
        uiEventCallback = callback
    }

    fun historyUiEventCallback(callback: (CouponHistoryIncomingUiEvent) -> Unit) = Unit

    fun scrollCallback(callback: (Int) -> Unit) {
        scrollCallback = callback
    }

    fun requestedOffset(offset: LiveData<Int>) {
        requestedOffset = offset
    }

    fun clock(clock: IClock) = Unit

    fun setOnFooterRollClickListener(listener: ((Boolean) -> Unit)?) = Unit

    fun setOnPhoneOrEmailButtonClick(listener: ((String) -> Unit)?) = Unit

    fun setOnLinkClickListener(listener: ((String) -> Unit)?) = Unit

    /** Draws the page's tables, their selectors and spacing; called after every bind. */
    fun render() {
        content.setPadding(0, 0, 0, requestedOffset?.value ?: 0)
        content.withModels {
            viewObject?.items.orEmpty().forEach { item ->
                when (item) {
                    is EventSimpleTableVO -> EventSimpleTableEpoxyModel_().id("table_${item.id}").viewObject(item)
                        .onQuoteClickListener { quote -> uiEventCallback(EventIncomingUiEvent.OnQuoteClicked(quote)) }
                        .addTo(this)
                    is EventSelectableItemsVO -> EventSelectableItemsEpoxyModel_().id("selectable_${item.id}").viewObject(item)
                        .uiEventCallback { event -> uiEventCallback(event) }
                        .addTo(this)
                    is EventTableHeaderVO -> EventTableHeaderEpoxyModel_().id("header_${item.id.widgetPageID}_${item.id.tableId}")
                        .viewObject(item).uiEventListener { event -> uiEventCallback(event) }
                        .addTo(this)
                    is DividerVO -> DividerWidget_().id("divider_${item.id}").acceptState(item).addTo(this)
                }
            }
        }
    }
}
