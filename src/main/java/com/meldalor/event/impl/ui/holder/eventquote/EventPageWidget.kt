package com.meldalor.event.impl.ui.holder.eventquote

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.LiveData
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.sportbook.api.quote.domain.Quote
import com.meldalor.core.sportbook.api.quote.domain.QuoteWidgetState
import com.meldalor.event.commons.ui.model.EventTableCell
import com.meldalor.event.commons.ui.vo.eventquote.common.EventSimpleTableVO
import com.meldalor.event.impl.ui.event.EventIncomingUiEvent
import com.meldalor.event.impl.ui.model.EventQuotesPage
import com.meldalor.history.api.ui.event.CouponHistoryIncomingUiEvent

/**
 * One quotes page of the event screen's pager, written from its Epoxy model ([EventPageWidget_]):
 * the page's quote tables row by row (captions, texts and quotes; a tapped quote goes to the view
 * model), the list kept clear of the bet sheet by the requested bottom offset. Other rows of the
 * page (coupon history, exact-score and selectable tables) wait for their widgets.
 */
class EventPageWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : NestedScrollView(context, attrs) {

    private val content = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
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

    /** Draws the page's tables; called after every bind. */
    fun render() {
        content.removeAllViews()
        content.setPadding(0, 0, 0, requestedOffset?.value ?: 0)
        viewObject?.items.orEmpty().filterIsInstance<EventSimpleTableVO>().forEach { table ->
            val tableView = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                alpha = table.alpha
            }
            table.tableState.rows.forEach { row ->
                val rowView = LinearLayout(context)
                row.forEach { cell -> rowView.addView(cellView(cell), LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)) }
                tableView.addView(rowView)
            }
            content.addView(tableView)
        }
    }

    private fun cellView(cell: EventTableCell): TextView = TextView(context).apply {
        setPadding(8, 8, 8, 8)
        text = when (cell) {
            is EventTableCell.Text -> cell.name.get(context)
            is EventTableCell.Header -> cell.name.get(context)
            is EventTableCell.Quote<*> -> when (val state = cell.quoteState) {
                is QuoteWidgetState.Normal<*> -> {
                    (state.payload as? Quote)?.takeUnless { state.isBlocked }?.let { quote ->
                        setOnClickListener { uiEventCallback(EventIncomingUiEvent.OnQuoteClicked(quote)) }
                    }
                    isSelected = state.isSelected
                    state.value.get(context)
                }
                is QuoteWidgetState.Empty<*> -> state.value.get(context)
                is QuoteWidgetState.Subtitle<*> -> state.value.get(context)
            }
        }
    }
}
