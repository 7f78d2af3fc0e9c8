/*
 * Shows one risk-free bet item in a carousel, drawing it from a stored view object and reporting
 * taps as a payload. setViewObject only stores the state; nothing is drawn until afterPropsSet
 * runs, so callers set the state first and then call afterPropsSet. afterPropsSet sets the
 * container padding, fills the sum and count texts, shows or hides the count, and copies selection
 * and availability onto the widget. The click handler reads both the state and the listener at tap
 * time, so later calls to the setters take effect without calling afterPropsSet again.
 */
package com.meldalor.betting.impl.ui.widget.internal.carousel

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.UiThread
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.setText
import com.solrerix.ui.core.common.ext.setViewTreeIsEnabled
import com.meldalor.betting.api.domain.data.CarouselItemPayload
import com.meldalor.betting.commons.ui.vo.CarouselItemVO
import com.meldalor.betting.impl.fon.databinding.VCarouselItemRiskFreeBetWidgetBinding

/**
 * Элемент карусели букера для ставки без риска
 */
internal class CarouselItemRiskFreeBetWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Passing this as the parent attaches the inflated views directly to this FrameLayout.
     */
    private val binding =
        VCarouselItemRiskFreeBetWidgetBinding.inflate(LayoutInflater.from(context), this)

    private var clickListener: ((state: CarouselItemPayload.Stake.Bonus.RiskFreeBet) -> Unit)? =
        null

    /**
     * This stays null until setViewObject is called; while it is null, afterPropsSet draws nothing
     * except the default padding.
     */
    private var state: CarouselItemVO.Stake.BonusBet.RiskFreeBet? = null

    @UiThread
    fun setViewObject(state: CarouselItemVO.Stake.BonusBet.RiskFreeBet) {
        // The view is not refreshed here; afterPropsSet has to be called for the new state to
        // show.
        this.state = state
    }

    fun setOnItemClickListener(listener: ((payload: CarouselItemPayload.Stake.Bonus.RiskFreeBet) -> Unit)?) {
        // The listener is only read when a tap happens, so it can be set before or after
        // afterPropsSet; null makes taps do nothing.
        this.clickListener = listener
    }

    @UiThread
    fun afterPropsSet() {
        // The padding is set before the null check on state, so it is applied even when there is
        // no state.
        updateContainerPadding()
        state?.apply {
            binding.riskFreeBetSumTv.setText(stakeFormatted)
            binding.riskFreeBetCountTv.setText(numberOfRiskFreeBets)
            binding.riskFreeBetCountTv.apply {
                if (shouldShowRiskFreeBetsCount) {
                    if (!isVisible)
                        visibility = View.VISIBLE
                } else {
                    if (!isGone)
                        visibility = View.GONE
                }
            }

            // The qualified receiver targets the widget itself, while the unqualified names inside
            // apply are read from the state.
            this@CarouselItemRiskFreeBetWidget.isSelected = isSelected
            // When the item is unavailable, the widget and all of its children are disabled.
            this@CarouselItemRiskFreeBetWidget.setViewTreeIsEnabled(isAvailable)
        }

        setOnClickListener {
            // The state is read again when the tap happens, and taps on an unavailable item are
            // dropped.
            state?.apply {
                if (isAvailable) {
                    clickListener?.invoke(payload)
                }
            }
        }
    }

    private fun updateContainerPadding() {
        // If the count is shown, the end padding is 4dp; if it is hidden or the state is null, it
        // is 8dp. The left, top and bottom padding stay as they are.
        val paddingEnd = if (state?.shouldShowRiskFreeBetsCount == true) {
            context.dip(4)
        } else {
            context.dip(8)
        }
        binding.riskFreeBetContainerLl.apply {
            setPadding(paddingLeft, paddingTop, paddingEnd, paddingBottom)
        }
    }
}
