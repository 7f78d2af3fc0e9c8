package com.meldalor.betting.impl.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.meldalor.betting.commons.ui.vo.SingleBetInfoStateVO
import com.meldalor.betting.impl.fon.databinding.VSingleBetInfo2Binding
import com.meldalor.coupon.commons.ui.vo.CouponItemVO

/**
 * The single bet's item in the bet sheet: the event and outcome names with the quote (and its
 * change), the combo mark, and the apply-changes button while a change waits to be accepted; or
 * the loading or error row.
 */
class SingleBetInfoWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = VSingleBetInfo2Binding.inflate(LayoutInflater.from(context), this)

    fun acceptState(state: SingleBetInfoStateVO): Unit = with(binding) {
        val item = state.couponItem
        couponNormalStateContainer.visibility = if (item is CouponItemVO.Normal) View.VISIBLE else View.GONE
        couponLoadingWidget.visibility = if (item is CouponItemVO.Loading) View.VISIBLE else View.GONE
        couponErrorWidget.visibility = if (item is CouponItemVO.Error) View.VISIBLE else View.GONE
        when (item) {
            is CouponItemVO.Normal -> {
                eventNameTv.text = listOfNotNull(item.eventName, item.score).joinToString("  ")
                quoteNameTv.text = item.quoteName
                quoteTv.showQuote(item.quote, isBlocked = item.isBlocked, isDeleted = item.isQuoteRemoved || item.isEventFinished)
                comboFactorIv.visibility = if (item.isCombo) View.VISIBLE else View.GONE
                applyChangesIv.visibility = if (item.hasChangesToBeAcceptedManually) View.VISIBLE else View.GONE
            }
            is CouponItemVO.Error -> couponErrorWidget.acceptState(item)
            is CouponItemVO.Loading -> Unit
        }
    }

    fun setOnApplyChangesTouchListener(listener: View.OnTouchListener?) {
        binding.applyChangesIv.setOnTouchListener(listener)
    }
}
