/*
 * A carousel view for one free bet item. setViewObject and setOnItemClickListener only store their
 * values. afterPropsSet then applies the state: the end padding, the sum and count texts, whether
 * the count is visible, and the selected and enabled flags. It also installs the click handler,
 * which forwards the payload only for an available item.
 */
package com.meldalor.betting.impl.ui.widget.internal.carousel

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.UiThread
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.ext.setText
import com.solrerix.ui.core.common.ext.setViewTreeIsEnabled
import com.meldalor.betting.api.domain.data.CarouselItemPayload
import com.meldalor.betting.commons.ui.vo.CarouselItemVO
import com.meldalor.betting.impl.fon.databinding.VCarouselItemFreeBetWidgetBinding

/**
 * The bet carousel's free bet item: its stake and, when there are several, how many; a click on an
 * available item picks the free bet.
 */
internal class CarouselItemFreeBetWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflates the item's layout into this frame when the view is built.
     */
    private val binding = VCarouselItemFreeBetWidgetBinding.inflate(LayoutInflater.from(context), this)

    /**
     * While null, clicks do nothing.
     */
    private var clickListener: ((payload: CarouselItemPayload.Stake.Bonus.FreeBet) -> Unit)? = null

    /**
     * Null until the first setViewObject; until then afterPropsSet only sets the padding and the
     * click handler.
     */
    private var state: CarouselItemVO.Stake.BonusBet.FreeBet? = null

    @UiThread
    fun setViewObject(state: CarouselItemVO.Stake.BonusBet.FreeBet) {
        // Only stored; nothing on screen changes until afterPropsSet runs.
        this.state = state
    }

    fun setOnItemClickListener(listener: ((payload: CarouselItemPayload.Stake.Bonus.FreeBet) -> Unit)?) {
        this.clickListener = listener
    }

    @UiThread
    fun afterPropsSet() {
        // End padding is 4 dp when the count is shown and 8 dp otherwise. With no state it is also
        // 8 dp.
        val paddingEnd = context.dip(if (state?.shouldShowFreeBetsCount == true) 4 else 8)
        // Only the end padding changes; left, top and bottom keep their current values.
        binding.freeBetContainerLl.apply { setPadding(paddingLeft, paddingTop, paddingEnd, paddingBottom) }
        state?.apply {
            binding.freeBetSumTv.setText(stakeFormatted)
            binding.freeBetCountTv.setText(numberOfFreeBets)
            binding.freeBetCountTv.visibility = if (shouldShowFreeBetsCount) View.VISIBLE else View.GONE
            // The explicit receiver makes the widget, not the state, take the state's isSelected.
            this@CarouselItemFreeBetWidget.isSelected = isSelected
            this@CarouselItemFreeBetWidget.setViewTreeIsEnabled(isAvailable)
        }
        // The handler reads state at click time, so a later setViewObject changes what a click
        // sends. An unavailable item does nothing.
        setOnClickListener {
            state?.apply {
                if (isAvailable) clickListener?.invoke(payload)
            }
        }
    }
}
