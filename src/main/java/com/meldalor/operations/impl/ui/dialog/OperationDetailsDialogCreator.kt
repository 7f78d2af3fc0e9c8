/*
 * Builds the body of a details bottom sheet as a plain vertical LinearLayout with one child per
 * item, not a recycled list. The creator captures the items and callbacks. Each getContentView
 * call makes a ContentView, whose view is built once at construction by the companion's
 * detailsView, and onContentUpdated changes nothing, so new items need a new creator. detailsView
 * is shared with the superexpress sheet, which passes no line-coupon factory and no copy handler.
 * Superexpress coupon rows and result lines reuse their Epoxy models, bound by hand through
 * addHolderModel.
 */
package com.meldalor.operations.impl.ui.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.ui.holder.base.KotlinEpoxyHolder
import com.meldalor.dialog.android.api.IDialog
import com.meldalor.dialog.android.api.IDialogContentCreator
import com.meldalor.dialog.android.api.IDialogContentView
import com.meldalor.operations.commons.ui.vo.DetailHeaderVO
import com.meldalor.operations.commons.ui.vo.DetailsErrorVO
import com.meldalor.operations.commons.ui.vo.LoadingDetailsVO
import com.meldalor.operations.impl.R
import com.meldalor.operations.impl.ui.data.LineHistoryCoupon
import com.meldalor.operations.impl.ui.data.SuperexpressHistoryCoupon
import com.meldalor.operations.impl.ui.holder.LineHistoryCouponVO
import com.meldalor.operations.impl.ui.holder.SuperexpressDetailGameVO
import com.meldalor.operations.impl.ui.holder.SuperexpressDetailMetaHeaderVO
import com.meldalor.operations.impl.ui.holder.SuperexpressDetailResultEpoxyModel
import com.meldalor.operations.impl.ui.holder.SuperexpressDetailResultVO
import com.meldalor.operations.impl.ui.holder.SuperexpressHistoryCouponEpoxyModel
import com.meldalor.operations.impl.ui.holder.SuperexpressHistoryCouponVO
import com.meldalor.operations.impl.ui.widget.LineHistoryCouponWidget
import com.meldalor.tickets.api.ui.data.TicketPickResult
import com.solrerix.ui.core.common.vo.ISizeVO

/**
 * The details sheet of a bet or operation: one line per item (a title with its second line, the
 * loading state or the error), the line coupon's widget, and the superexpress coupon's row (a tap opens its
 * details), its head, one line per game and its result line. A line's long press copies its second
 * line (the ticket number).
 */
class OperationDetailsDialogCreator(
    private val items: List<IViewObject>,
    private val clock: IClock,
    private val onEventClick: (Int) -> Unit,
    private val onCopyTicketId: (String) -> Unit,
    private val onCouponSubscribeClick: (String, Boolean) -> Unit,
    private val onSuperexpressDetailsClick: ((SuperexpressHistoryCoupon) -> Unit)?,
    private val onCreateTicketClick: (TicketPickResult) -> Unit,
) : IDialogContentCreator<OperationDetailsDialogCreator.ContentView> {

    override fun getContentView(dialog: IDialog, context: Context, isTablet: Boolean): ContentView =
        ContentView(context)

    override fun onContentUpdated(dialog: IDialog) = Unit

    inner class ContentView(context: Context) : IDialogContentView {

        /**
         * The lambda is detailsView's line-coupon factory: each LineHistoryCouponVO gets its own
         * widget, with the event and subscribe callbacks set before acceptState receives the
         * coupon and the clock.
         */
        override val view: View = detailsView(context, items, onCopyTicketId, onSuperexpressDetailsClick) { coupon ->
            LineHistoryCouponWidget(context).apply {
                onEventClickListener = onEventClick
                onSubscribeToggleClickListener = onCouponSubscribeClick
                acceptState(coupon, clock)
            }
        }

        override val contentBottomIndent: ISizeVO? = null
    }

    internal companion object {
        /** The lines of a details sheet, from its items. */
        fun detailsView(context: Context, items: List<IViewObject>, onCopy: ((String) -> Unit)?, onSuperexpressClick: ((SuperexpressHistoryCoupon) -> Unit)? = null, couponView: ((LineHistoryCoupon) -> View)? = null): View {
            // 16 dp in pixels. At density 2.0 this is 32, giving 32 px of side padding, 16 px at
            // top and bottom, and 8 px above and below each header line.
            val padding = (16 * context.resources.displayMetrics.density).toInt()
            return LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(padding, padding / 2, padding, padding / 2)
                // An item of any type not listed below adds nothing, and a LineHistoryCouponVO
                // adds nothing when couponView is null.
                items.forEach { item ->
                    when (item) {
                        is DetailHeaderVO -> addView(TextView(context).apply {
                            // Puts the title and subtitle on separate lines; a null subtitle
                            // leaves the title alone, with no trailing newline.
                            text = listOfNotNull(item.title.get(context), item.subtitle?.get(context)).joinToString("\n")
                            setPadding(0, padding / 4, 0, padding / 4)
                            // Only lines with a subtitle get a long-press. It returns true only
                            // when a copy handler exists, so with onCopy null the press is not
                            // consumed.
                            item.subtitle?.let { subtitle ->
                                setOnLongClickListener { onCopy?.invoke(subtitle.get(context)); onCopy != null }
                            }
                        })
                        is LineHistoryCouponVO -> couponView?.let { addView(it(item.coupon)) }
                        is SuperexpressDetailMetaHeaderVO -> addView(TextView(context).apply {
                            text = listOf(item.resultStatus, item.couponNumber, item.couponRegDate, item.couponTimeDate)
                                .joinToString("\n") { it.get(context) }
                        })
                        is SuperexpressDetailGameVO -> addView(TextView(context).apply {
                            // listOfNotNull drops a missing badge or result text, so a game shows
                            // three to five parts joined by two spaces.
                            text = listOfNotNull(item.order, item.teams, item.result, item.badgeText, item.resultText)
                                .joinToString("  ") { it.get(context) }
                        })
                        is SuperexpressHistoryCouponVO -> addHolderModel(object : SuperexpressHistoryCouponEpoxyModel() {
                            // The anonymous subclass supplies the holder factory that the abstract
                            // model requires; the holder actually bound is the separate instance
                            // passed as addHolderModel's second argument.
                            override fun createNewHolder(parent: ViewParent) = SuperexpressHistoryCouponEpoxyModel.Holder()
                        }.also { it.viewObject = item; it.onCouponClickListener = onSuperexpressClick }, SuperexpressHistoryCouponEpoxyModel.Holder())
                        is SuperexpressDetailResultVO -> addHolderModel(object : SuperexpressDetailResultEpoxyModel() {
                            override fun createNewHolder(parent: ViewParent) = SuperexpressDetailResultEpoxyModel.Holder()
                        }.also { it.viewObject = item }, SuperexpressDetailResultEpoxyModel.Holder())
                        is LoadingDetailsVO -> addView(ProgressBar(context))
                        is DetailsErrorVO -> addView(TextView(context).apply { setText(R.string.bets_details_error) })
                    }
                }
            }
        }

        /** A holder model's row, bound once: the sheet lists its items without a RecyclerView. */
        private fun <H : KotlinEpoxyHolder> ViewGroup.addHolderModel(model: EpoxyModelWithHolder<H>, holder: H) {
            // itemView is set before bind so the holder can reach the row's views while the model
            // binds; no unbind follows here.
            val view = model.buildView(this)
            holder.itemView = view
            model.bind(holder)
            addView(view)
        }
    }
}
