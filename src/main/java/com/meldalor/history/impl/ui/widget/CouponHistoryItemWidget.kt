/*
 * Draws one coupon of the history list and turns taps into incoming UI events. The widget inflates
 * its layout once and keeps its views. setViewObject rebuilds the text, bet lines and buttons from
 * a VO at each bind. The Epoxy model sets the VO and listener on bind and clears the listener on
 * unbind. Click handlers read the listener at tap time, so a view between unbind and the next bind
 * sends nothing.
 */
package com.meldalor.history.impl.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.meldalor.history.api.domain.model.CouponSaleState
import com.meldalor.history.api.domain.model.isForSale
import com.meldalor.history.api.ui.event.CouponHistoryIncomingUiEvent
import com.meldalor.history.api.ui.vo.CouponHistoryItemVO
import com.meldalor.history.impl.R
import com.solrerix.ui.core.common.ext.setTextOrMakeGone

/**
 * A history coupon: its number and registration time, stake, coefficient, and a line per bet (a tap
 * opens the bet's event); the sell button at the coupon's price while it can be sold (disabled while
 * the sale runs); the ticket button while a ticket may be created about it.
 */
class CouponHistoryItemWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Found once in init, so these ids must exist in v_coupon_history_item.
     */
    private val titleTv: TextView
    private val sumTv: TextView
    private val betsContainer: LinearLayout
    private val sellBtn: Button
    private val ticketBtn: Button

    /**
     * Null between binds; every click checks it before sending.
     */
    var onUiEventListener: ((CouponHistoryIncomingUiEvent) -> Unit)? = null

    init {
        // Inflating into this attaches the layout's children here, which is why the lookups below
        // succeed.
        inflate(context, R.layout.v_coupon_history_item, this)
        orientation = VERTICAL
        titleTv = findViewById(R.id.coupon_history_title_tv)
        sumTv = findViewById(R.id.coupon_history_sum_tv)
        betsContainer = findViewById(R.id.coupon_history_bets)
        sellBtn = findViewById(R.id.coupon_history_sell_btn)
        ticketBtn = findViewById(R.id.coupon_history_ticket_btn)
    }

    fun setViewObject(vo: CouponHistoryItemVO) {
        titleTv.text = resources.getString(R.string.coupon_history_item_title, vo.marker, vo.regTime)
        sumTv.setTextOrMakeGone(vo.sumFormatted)
        // The view is recycled across coupons, so without this the previous coupon's bet lines
        // would stay and new ones would be added below them.
        betsContainer.removeAllViews()
        vo.bets.forEach { bet ->
            betsContainer.addView(TextView(context).apply {
                text = listOfNotNull(bet.eventName, bet.betName).joinToString(" · ")
                // Only bets with an event id become tappable; the others are plain text.
                bet.eventId?.let { id -> setOnClickListener { onUiEventListener?.invoke(CouponHistoryIncomingUiEvent.OnEventClicked(id)) } }
            })
        }
        // The price label and click handler are set only for Sellable. Selling shows a label
        // chosen by the betting-terms flag.
        when (val sale = vo.couponSaleVO) {
            is CouponSaleState.Sellable -> {
                sellBtn.text = resources.getString(R.string.bet_sell_price, sale.formattedAmount)
                sellBtn.setOnClickListener {
                    // Captures this VO's marker, amount and kind, so the sale goes out at the
                    // price shown.
                    onUiEventListener?.invoke(CouponHistoryIncomingUiEvent.OnCouponSellClicked(vo.marker, sale.amount, vo.kind))
                }
            }
            is CouponSaleState.Selling -> sellBtn.setText(
                if (vo.useBettingTermsV2) R.string.history_coupon_selling_2 else R.string.history_coupon_selling_1
            )
            else -> Unit
        }
        // Enabled only while Sellable, so a Selling coupon shows a disabled button. Visibility
        // follows isForSale on its own.
        sellBtn.isEnabled = vo.couponSaleVO is CouponSaleState.Sellable
        sellBtn.visibility = if (vo.isForSale) VISIBLE else GONE
        ticketBtn.visibility = if (vo.ticketCreationAllowed) VISIBLE else GONE
        ticketBtn.setOnClickListener { onUiEventListener?.invoke(CouponHistoryIncomingUiEvent.CreateTicket(vo.marker)) }
    }
}

/** The coupon history list's row for [vo]; the widget's clicks go to [onUiEvent]. */
internal class CouponHistoryItemEpoxyModel(
    private val vo: CouponHistoryItemVO,
    private val onUiEvent: (CouponHistoryIncomingUiEvent) -> Unit,
) : EpoxyModel<CouponHistoryItemWidget>() {

    /**
     * Rows come from buildView rather than a layout resource.
     */
    override fun getDefaultLayout(): Int =
        throw UnsupportedOperationException("Layout resources are unsupported for views created programmatically.")

    /**
     * Every coupon row shares view type 0, so Epoxy may reuse any coupon row's view for another
     * coupon; this is why setViewObject resets the bets.
     */
    override fun getViewType(): Int = 0

    override fun buildView(parent: ViewGroup): View = CouponHistoryItemWidget(parent.context).apply {
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * The VO is drawn first, and then the listener is set for the clicks that follow.
     */
    override fun bind(view: CouponHistoryItemWidget) {
        view.setViewObject(vo)
        view.onUiEventListener = onUiEvent
    }

    override fun unbind(view: CouponHistoryItemWidget) {
        // Drops the listener so that a recycled or detached view cannot call into the old handler.
        view.onUiEventListener = null
    }

    /**
     * The VO is part of equality, so Epoxy's diff rebinds a row when its coupon data changes. The
     * click lambda is left out, so a new listener alone does not count as a change.
     */
    override fun equals(other: Any?): Boolean = other is CouponHistoryItemEpoxyModel && super.equals(other) && vo == other.vo

    /**
     * Combines the same parts as equals, so that equal models hash alike.
     */
    override fun hashCode(): Int = 31 * super.hashCode() + vo.hashCode()
}
