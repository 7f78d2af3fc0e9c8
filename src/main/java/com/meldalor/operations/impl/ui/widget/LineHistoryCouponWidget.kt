/*
 * Binds one LineHistoryCoupon into an inflated layout. It fills the header texts and stake
 * widgets, rebuilds one bet row per bet, and shows the subscription state on an icon and a
 * progress bar. acceptState can run again on the same view because it clears old bet rows and
 * re-registers click handlers each time. Clicks are reported through the two listener properties,
 * which do nothing while unset. Visibility writes are guarded so a view is changed only when its
 * current state differs.
 */
package com.meldalor.operations.impl.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isInvisible
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.vo.IColorVO
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.quotes.impl.fon.ui.widget.CouponAmountChangeWidget
import com.meldalor.history.api.domain.model.CouponBetResult
import com.meldalor.history.api.domain.model.CouponHistorySubscription
import com.meldalor.history.impl.ui.widget.CouponHistoryBetItemWidget
import com.meldalor.operations.impl.R
import com.meldalor.operations.impl.ui.data.LineHistoryCoupon
import com.meldalor.operations.impl.ui.data.OperationCouponState

class LineHistoryCouponWidget @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

  /**
   * This must stay above the property initializers below: Kotlin runs init blocks and initializers
   * in declaration order, and their findViewById lookups need the inflated children.
   */
  init {
    LayoutInflater.from(context)
      .inflate(R.layout.v_line_history_coupon_widget, this, true)
  }

  private val actionContainer: ViewGroup = findViewById(R.id.action_container)
  private val subscriptionIconIv: ImageView = findViewById(R.id.subscription_icon_iv)
  private val subscriptionProgressBar: View = findViewById(R.id.subscription_progress_bar)
  private val titleTv: TextView = findViewById(R.id.title)
  private val typeTv: TextView = findViewById(R.id.type)
  private val markerTv: TextView = findViewById(R.id.marker)
  private val dateTv: TextView = findViewById(R.id.date)
  private val timeTv: TextView = findViewById(R.id.time)
  private val monetaryAmountChange: CouponAmountChangeWidget = findViewById(R.id.monetary_amount_change)
  private val bonusAmountChange: CouponAmountChangeWidget = findViewById(R.id.bonus_amount_change)
  private val coefOrSystemValueTv: TextView = findViewById(R.id.coef_or_system_value)
  private val betContainer: LinearLayout = findViewById(R.id.bet_container)

  /**
   * Receives a bet's rootEventID, but only for bets whose result is NONE and whose id is non-null.
   */
  var onEventClickListener: ((Int) -> Unit)? = null
  /**
   * Receives the coupon marker and the requested state, which is true to subscribe whenever the
   * coupon is not currently Subscribed, including while InProgress.
   */
  var onSubscribeToggleClickListener: ((String, Boolean) -> Unit)? = null

  fun acceptState(
    coupon: LineHistoryCoupon,
    clock: IClock
  ) {
    // A coupon without a state is shown as Registered, built with the coupon's useBettingTermsV2
    // flag.
    val couponState = coupon.couponState ?: OperationCouponState.Registered(coupon.useBettingTermsV2)

    // Without this, rows from earlier binds would pile up, because a new row widget is added for
    // every bet below.
    betContainer.removeAllViews()

    titleTv.text = couponState.title.get(context)
    titleTv.setTextColor(couponState.mainColor.get(context))
    typeTv.text = coupon.type.get(context)
    markerTv.text = coupon.markerVO.get(context)
    dateTv.text = coupon.date.get(context)
    timeTv.text = coupon.time.get(context)
    monetaryAmountChange.acceptState(coupon.monetaryStakeState)
    // The bonus stake is optional: it is collapsed when absent, and otherwise its state is applied
    // before it is shown.
    if (coupon.bonusStakeState == null) {
      if (!bonusAmountChange.isGone) bonusAmountChange.visibility = View.GONE
    } else {
      bonusAmountChange.acceptState(coupon.bonusStakeState)
      if (!bonusAmountChange.isVisible) bonusAmountChange.visibility = View.VISIBLE
    }
    coefOrSystemValueTv.text = coupon.coefOrSystemValue.get(context)

    coupon.betList.forEach { bet ->
      val betWidget = CouponHistoryBetItemWidget(context)
      betContainer.addView(betWidget)
      betWidget.acceptState(bet, clock)
      // Only bets still without a result open their event, and settled bets get no click action.
      if (bet.result == CouponBetResult.NONE) {
        betWidget.setOnClickListener { bet.rootEventID?.let { onEventClickListener?.invoke(it) } }
      } else {
        betWidget.setOnClickListener(null)
      }
    }

    // The lambda captures this bind's coupon, so a later acceptState call replaces it with fresh
    // data.
    subscriptionIconIv.setOnClickListener {
      onSubscribeToggleClickListener?.invoke(coupon.marker, coupon.subscription !is CouponHistorySubscription.Subscribed)
    }
    updateSubscriptionState(coupon)
  }

  /**
   * Handles four subscription cases, and any other value leaves the views as they were. InProgress
   * keeps the icon's space but hides it behind the spinner. SubscriptionUnavailable collapses the
   * whole container without touching its children. The last two cases differ only in icon tint.
   */
  private fun updateSubscriptionState(coupon: LineHistoryCoupon) {
    val subscription = coupon.subscription
    when {
      subscription is CouponHistorySubscription.InProgress -> {
        if (!actionContainer.isVisible) actionContainer.visibility = View.VISIBLE
        if (!subscriptionIconIv.isInvisible) subscriptionIconIv.visibility = View.INVISIBLE
        if (!subscriptionProgressBar.isVisible) subscriptionProgressBar.visibility = View.VISIBLE
      }
      subscription is CouponHistorySubscription.SubscriptionUnavailable -> {
        if (!actionContainer.isGone) actionContainer.visibility = View.GONE
      }
      subscription is CouponHistorySubscription.Subscribed -> {
        if (!actionContainer.isVisible) actionContainer.visibility = View.VISIBLE
        if (!subscriptionProgressBar.isInvisible) subscriptionProgressBar.visibility = View.INVISIBLE
        // The tint is resolved from a theme attribute through the icon's own context.
        subscriptionIconIv.setColorFilter(IColorVO.Attribute(R.attr.color_accent_key_100).get(subscriptionIconIv.context))
        if (!subscriptionIconIv.isVisible) subscriptionIconIv.visibility = View.VISIBLE
      }
      subscription is CouponHistorySubscription.NotSubscribed -> {
        if (!actionContainer.isVisible) actionContainer.visibility = View.VISIBLE
        if (!subscriptionProgressBar.isInvisible) subscriptionProgressBar.visibility = View.INVISIBLE
        subscriptionIconIv.setColorFilter(IColorVO.Attribute(R.attr.color_grey_500_100).get(subscriptionIconIv.context))
        if (!subscriptionIconIv.isVisible) subscriptionIconIv.visibility = View.VISIBLE
      }
    }
  }
}
