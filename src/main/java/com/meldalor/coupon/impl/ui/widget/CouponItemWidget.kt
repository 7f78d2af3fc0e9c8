/*
 * Displays one coupon entry as a card with rounded corners: event name, quote name and value,
 * score, event time, a status message, and buttons for removing the item and accepting changes.
 * Callers store data with setClock and acceptState, then call render, which runs a fixed series of
 * show helpers that each update one group of child views from the stored state. Click listeners
 * read that state when the click happens, so they always report the item most recently accepted. A
 * live event gets an EventTimerHandler that rewrites the time text; it is cancelled on each
 * render, by releaseResources and when visibility leaves VISIBLE, and started again when
 * visibility returns to VISIBLE.
 */
package com.meldalor.coupon.impl.ui.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Outline
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.solrerix.ui.core.common.ext.blendWith
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.setTextOrMakeGone
import com.solrerix.ui.core.common.vo.IColorVO
import com.meldalor.core.api.DebugConfig
import com.meldalor.core.api.domain.CompositeQuoteID
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.sportbook.api.timer.data.EventTimeState
import com.meldalor.core.sportbook.commons.discipline.DisciplineUtils
import com.meldalor.core.sportbook.commons.timer.EventTimerHandler
import com.meldalor.coupon.commons.ui.helper.BackgroundCreator
import com.meldalor.coupon.commons.ui.util.CouponItemVoUiHelper
import com.meldalor.coupon.commons.ui.vo.CouponItemVO
import com.meldalor.feature.coupon.impl.R

class CouponItemWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Read once at construction; the init block uses it to fix the debug view's visibility, and
     * showDebugInfo uses it to decide whether to write any text.
     */
    private val isDebuggable: Boolean = DebugConfig.showBetDebugInfo

    /**
     * Theme colours are resolved once here and reused on every render by the event-name and
     * quote-name builders, so a later theme change does not reach an existing widget.
     */
    private val neutralColor = IColorVO.Attribute(R.attr.color_grey_900_80).get(context)
    private val inactiveColor = IColorVO.Attribute(R.attr.color_grey_900_40).get(context)
    private val paramOldColor = IColorVO.Attribute(R.attr.color_grey_500_100).get(context)
    private val paramChangingColor = IColorVO.Attribute(R.attr.color_accent_key_100).get(context)
    private val paramChangingDimmedColor = IColorVO.Attribute(R.attr.color_accent_key_40).get(context)

    private val container: LinearLayout
    private val eventNameTv: TextView
    private val eventScoreTv: TextView
    private val eventTimeTv: TextView
    private val quoteTv: QuoteChangeWidget
    private val quoteNameTv: TextView
    private val importantInfoTv: TextView
    private val removeItemBtn: View
    private val acceptChangesBtn: Button
    private val disciplineIconIv: ImageView
    private val comboFactorIv: ImageView
    private val debugInfoTv: TextView

    /**
     * Non-null only while the last render saw a Live event time; updateTimer, releaseResources and
     * onVisibilityChanged all go through this one field.
     */
    private var eventTimerHandler: EventTimerHandler? = null

    /**
     * Read only in the Live branch of updateTimer, so a missing setClock fails only when a live
     * item is rendered.
     */
    private lateinit var clock: IClock
    /**
     * Read by render and by every click listener; render or a click before acceptState throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var state: CouponItemVO.Normal

    init {
        inflate(context, R.layout.vh_coupon_item, this)
        orientation = VERTICAL

        // OutlineProviders
        val outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // The rounded rectangle covers the whole view with a 4dp radius, which is also the
                // corner radius passed to BackgroundCreator, so the clip and the drawn border line
                // up.
                outline.setRoundRect(0, 0, view.width, view.height, dip(4).toFloat())
            }
        }

        // Clipping to the outline trims the background and children to the rounded corners defined
        // above.
        @Suppress("UsePropertyAccessSyntax")
        setClipToOutline(true)
        setOutlineProvider(outlineProvider)

        container = findViewById(R.id.container)
        eventNameTv = findViewById(R.id.event_name_tv)
        eventScoreTv = findViewById(R.id.event_score_tv)
        eventTimeTv = findViewById(R.id.event_time_tv)
        quoteTv = findViewById(R.id.quote_tv)
        quoteNameTv = findViewById(R.id.quote_name_tv)
        importantInfoTv = findViewById(R.id.important_info)
        removeItemBtn = findViewById(R.id.remove_coupon_item_btn)
        acceptChangesBtn = findViewById(R.id.accept_changes_btn)
        disciplineIconIv = findViewById(R.id.discipline_icon_iv)
        comboFactorIv = findViewById(R.id.combo_factor_iv)
        // Debug visibility is set only here, from the flag read at construction; showDebugInfo
        // writes text but never changes visibility.
        debugInfoTv = findViewById<TextView>(R.id.debug_info_tv).apply {
            if (isDebuggable) {
                if (!isVisible()) visibility = View.VISIBLE
            } else {
                if (!isGone()) visibility = View.GONE
            }
        }

        // The button gets the same provider, so its outline is rounded to its own bounds; clipping
        // to that outline is not switched on for the button here.
        acceptChangesBtn.outlineProvider = outlineProvider

    }

    fun setClock(clock: IClock) {
        this.clock = clock
    }

    /**
     * Only stores the state; nothing on screen changes until render is called.
     */
    fun acceptState(state: CouponItemVO.Normal) {
        this.state = state
    }

    fun render() {

        // A disabled bet type dims the content to 60%; showBackground also drops the ripple for it
        // and the select and remove listeners ignore clicks on it.
        if (state.isBetTypeDisabled) container.alpha = 0.6f else container.alpha = 1f

        comboFactorIv.apply {
            if (state.isCombo) {
                if (!isVisible()) visibility = View.VISIBLE
            } else {
                if (!isGone()) visibility = View.GONE
            }
        }

        showDisciplineIcon(state)

        showBackground(state)
        showEventName(state)
        showQuoteName(state)
        showQuoteValue(state)
        showMiscs(state)
        showImportantInfo(state)
        showAcceptChangesButton(state)
        showRemoveButton(state)
        showDebugInfo(state)

    }

    private fun showDisciplineIcon(couponItem: CouponItemVO.Normal) {
        DisciplineUtils.icon(
            couponItem.disciplineID,
            36,
            DisciplineUtils.indicatorColor(couponItem.disciplineID)
        ).into(disciplineIconIv)
    }

    private fun showBackground(couponItem: CouponItemVO.Normal) {

        // Ripple only for items that react to clicks: for example, isBetTypeDisabled false and
        // isOverriddenItem false gives a ripple, while either one true gives a plain background.
        val rippleWanted = !couponItem.isBetTypeDisabled && !couponItem.isOverriddenItem

        // Comparing with true sends both false and null into the unselected branch.
        background = if (couponItem.isSelected == true) {

            // A selected item's remove button gets a blend of two grey attributes, while an
            // unselected one gets the first attribute alone.
            removeItemBtn.setBackgroundColor(
                blendWith(
                    IColorVO.Attribute(R.attr.color_bg_grey_500_20).get(context),
                    IColorVO.Attribute(R.attr.color_grey_500_20).get(context)
                )
            )

            if (rippleWanted) {
                // With a null mask the ripple is confined to the content drawable, which keeps it
                // inside the rounded border.
                RippleDrawable(
                    ColorStateList.valueOf(IColorVO.Attribute(R.attr.color_ripple).get(context)),
                    BackgroundCreator.createBackground(
                        context,
                        IColorVO.Attribute(R.attr.color_grey_700_10),
                        selectedBorderColor = IColorVO.Attribute(R.attr.color_bg_grey_500_40),
                        cornerRadius = dip(4)
                    ),
                    null
                )
            } else {
                BackgroundCreator.createBackground(
                    context,
                    IColorVO.Attribute(R.attr.color_grey_700_10),
                    selectedBorderColor = IColorVO.Attribute(R.attr.color_bg_grey_500_40),
                    cornerRadius = dip(4)
                )
            }

        } else {

            removeItemBtn.setBackgroundColor(IColorVO.Attribute(R.attr.color_bg_grey_500_20).get(context))

            if (rippleWanted) {
                RippleDrawable(
                    ColorStateList.valueOf(IColorVO.Attribute(R.attr.color_ripple).get(context)),
                    BackgroundCreator.createBackground(
                        context,
                        IColorVO.Attribute(R.attr.color_bg_content_100),
                        selectedBorderColor = IColorVO.Attribute(R.attr.color_bg_grey_500_40),
                        cornerRadius = dip(4)
                    ),
                    null
                )
            } else {
                BackgroundCreator.createBackground(
                    context,
                    IColorVO.Attribute(R.attr.color_bg_content_100),
                    selectedBorderColor = IColorVO.Attribute(R.attr.color_bg_grey_500_40),
                    cornerRadius = dip(4)
                )
            }

        }

    }

    /**
     * The event sort is included, and each of its parts has its own text and strike-through colour
     * from the fields resolved at construction.
     */
    private fun showEventName(couponItem: CouponItemVO.Normal) {
        eventNameTv.text = CouponItemVoUiHelper.createEventNameString(
            coupon = couponItem,
            includeEventSort = true,
            eventNameTextColor = neutralColor,
            eventIndexOnPageTextColor = inactiveColor,
            eventSortTextColor = paramChangingColor,
            eventNameStrikeThroughColor = paramOldColor,
            eventIndexStrikeThroughColor = paramChangingColor,
            eventSortStrikeThroughColor = paramChangingDimmedColor
        )
    }

    private fun showQuoteName(couponItem: CouponItemVO.Normal) {
        // Unlike the other colours, the main quote colour is resolved from the theme again on
        // every render.
        quoteNameTv.text = CouponItemVoUiHelper.createQuoteNameString(
            couponItem,
            includeParams = true,
            quoteTextColor = IColorVO.Attribute(R.attr.color_grey_900_100).get(context),
            quoteIndexOnPageTextColor = inactiveColor,
            quoteParamTextColor = paramChangingColor,
            quoteNameStrikeThroughColor = paramOldColor,
            quoteParamStrikeThroughColor = paramChangingColor,
            quoteParamIndexStrikeThroughColor = paramChangingDimmedColor
        )
    }

    private fun showQuoteValue(couponItem: CouponItemVO.Normal) {
        quoteTv.apply {
            // A pending param value marks the param as changed, and both restricted and
            // incompatible items are shown to the quote widget as incompatible.
            showQuote(
                couponItem.quote,
                isParamChanged = couponItem.param.unacceptedValue != null,
                isBlocked = couponItem.isBlocked,
                isDeleted = couponItem.isQuoteRemoved,
                isDisabled = couponItem.isBetTypeDisabled,
                isIncompatible = couponItem.isIncompatible || couponItem.isRestricted
            )
            if (!isVisible()) visibility = View.VISIBLE
        }
    }

    private fun showMiscs(couponItem: CouponItemVO.Normal) {

        // Score text is passed to setTextOrMakeGone on every render.
        eventScoreTv.setTextOrMakeGone(couponItem.score)
        // The timer is rebuilt on every render, so one timer cannot keep running for an item that
        // is no longer shown.
        updateTimer(couponItem.eventTime)

        // Any one of these five conditions dims score and time to 40%; with none of them both
        // return to full opacity.
        if (couponItem.isBlocked || couponItem.isEventFinished || couponItem.isQuoteRemoved || couponItem.isIncompatible || couponItem.isRestricted) {
            eventScoreTv.alpha = 0.4f
            eventTimeTv.alpha = 0.4f
        } else {
            eventScoreTv.alpha = 1f
            eventTimeTv.alpha = 1f
        }

    }

    private fun showImportantInfo(couponItem: CouponItemVO.Normal) {
        // The first matching branch wins, so the order sets priority: an item that is both
        // restricted and blocked shows only the restricted message, and pending changes show only
        // when no blocking condition applies.
        when {
            couponItem.isRestricted -> {
                importantInfoTv.setText(R.string.coupon_item_bet_restricted)
                if (!importantInfoTv.isVisible()) importantInfoTv.visibility = View.VISIBLE
            }
            couponItem.isIncompatible -> {
                importantInfoTv.setText(R.string.coupon_item_incompatible)
                if (!importantInfoTv.isVisible()) importantInfoTv.visibility = View.VISIBLE
            }
            couponItem.isEventFinished || couponItem.isQuoteRemoved -> {
                importantInfoTv.setText(R.string.coupon_item_removed)
                if (!importantInfoTv.isVisible()) importantInfoTv.visibility = View.VISIBLE
            }
            couponItem.isBlocked -> {
                importantInfoTv.setText(R.string.coupon_item_blocked)
                if (!importantInfoTv.isVisible()) importantInfoTv.visibility = View.VISIBLE
            }
            couponItem.hasChangesToBeAcceptedManually -> {
                // Both quote and param pending gives the general unaccepted-change text, only the
                // quote gives the coefficient text, only the param gives the param text, and the
                // flag with neither value pending falls back to the general text.
                importantInfoTv.setText(
                    when {
                        couponItem.quote.unacceptedValue != null && couponItem.param.unacceptedValue != null -> R.string.coupon_action_bet_failure_unaccepted_change
                        couponItem.quote.unacceptedValue != null -> R.string.coefficient_has_changed
                        couponItem.param.unacceptedValue != null -> R.string.param_has_changed
                        else -> R.string.coupon_action_bet_failure_unaccepted_change
                    }
                )
                if (!importantInfoTv.isVisible()) importantInfoTv.visibility = View.VISIBLE
            }
            else -> {
                if (!importantInfoTv.isGone()) importantInfoTv.visibility = View.GONE
            }
        }
    }

    private fun showAcceptChangesButton(couponItem: CouponItemVO.Normal) {
        // Overridden items never show the button; otherwise pending manual changes show it unless
        // the quote was removed or the event finished, so changes pending on a removed quote leave
        // it hidden.
        if (couponItem.isOverriddenItem) {
            if (!acceptChangesBtn.isGone()) acceptChangesBtn.visibility = View.GONE
        } else {
            when {
                couponItem.hasChangesToBeAcceptedManually && !couponItem.isQuoteRemoved && !couponItem.isEventFinished -> {
                    if (!acceptChangesBtn.isVisible()) acceptChangesBtn.visibility = View.VISIBLE
                }
                else -> {
                    if (!acceptChangesBtn.isGone()) acceptChangesBtn.visibility = View.GONE
                }
            }
        }
    }

    private fun showRemoveButton(couponItem: CouponItemVO.Normal) {

        // Overridden items have no remove button; every other item shows it.
        if (couponItem.isOverriddenItem) {
            if (!removeItemBtn.isGone()) removeItemBtn.visibility = View.GONE
        } else {
            if (!removeItemBtn.isVisible()) removeItemBtn.visibility = View.VISIBLE
        }

    }

    private fun updateTimer(eventTime: EventTimeState) {
        // The old handler is cancelled first so that at most one timer writes to the time view;
        // the Finished and NotStarted branches then leave the view's text and visibility as they
        // were.
        eventTimerHandler?.cancel()
        eventTimerHandler = null
        when (eventTime) {
            is EventTimeState.Upcoming -> {
                eventTimerHandler = null
                eventTimeTv.text = eventTime.startDate.get(context)
                if (!eventTimeTv.isVisible()) eventTimeTv.visibility = View.VISIBLE
            }
            is EventTimeState.Live -> {
                // Starts right away and writes each new time string into the time view; this is
                // the only place the clock is used.
                eventTimerHandler = EventTimerHandler(clock, eventTime.timer) { timeString ->
                    eventTimeTv.text = timeString
                }.apply { start() }
                if (!eventTimeTv.isVisible()) eventTimeTv.visibility = View.VISIBLE
            }
            is EventTimeState.Finished -> { /* nothing to do currently */
            }
            EventTimeState.Empty -> {
                eventTimerHandler = null
                if (!eventTimeTv.isGone()) eventTimeTv.visibility = View.GONE
            }
            is EventTimeState.NotStarted -> Unit
        }
    }

    /**
     * Builds "ID=eventId/quoteId" and appends the param and flexParam only when quoteParam is
     * non-null, so an item without a param shows just the two IDs.
     */
    private fun showDebugInfo(item: CouponItemVO) {
        if (isDebuggable) {
            val debugText = StringBuilder()
            debugText.append("ID=${item.compositeQuoteID.eventId}/${item.compositeQuoteID.quoteId}")

            item.compositeQuoteID.quoteParam?.let {
                debugText.append(", ")
                debugText.append("p=${it}, flexParam=${item.compositeQuoteID.flexParam}")

            }

            debugInfoTv.text = debugText
        }
    }

    /**
     * The checks use the state at click time, so disabled or overridden items never call the
     * listener even if the widget was reused.
     */
    fun setOnItemSelectedListener(listener: (CompositeQuoteID) -> Unit) {
        setOnClickListener {
            if (!state.isBetTypeDisabled) {
                if (!state.isOverriddenItem) listener.invoke(state.compositeQuoteID)
            }
        }
    }

    fun setOnItemRemovedListener(listener: (CompositeQuoteID) -> Unit) {
        removeItemBtn.setOnClickListener {
            if (!state.isBetTypeDisabled) {
                if (!state.isOverriddenItem) listener.invoke(state.compositeQuoteID)
            }
        }
    }

    fun setOnChangesAcceptedListener(listener: (CompositeQuoteID) -> Unit) {
        // No guards here; overridden items are kept from accepting only because
        // showAcceptChangesButton hides the button for them.
        acceptChangesBtn.setOnClickListener { listener.invoke(state.compositeQuoteID) }
    }

    /**
     * Stops the live timer and drops it; a later render creates a new one if the item is still
     * live.
     */
    fun releaseResources() {
        eventTimerHandler?.cancel()
        eventTimerHandler = null
    }

    /**
     * Pauses the timer while the reported visibility is not VISIBLE and starts the same handler
     * again when it returns to VISIBLE; with no live timer both branches do nothing.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.VISIBLE) {
            eventTimerHandler?.start()
        } else {
            eventTimerHandler?.cancel()
        }
    }
}
