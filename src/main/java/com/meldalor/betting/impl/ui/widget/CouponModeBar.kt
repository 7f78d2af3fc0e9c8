package com.meldalor.betting.impl.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.meldalor.betting.commons.ui.vo.CouponModeBarStateVO
import com.meldalor.betting.impl.fon.databinding.VCouponModeBarBinding
import com.solrerix.ui.core.common.ext.isVisible

/**
 * The coupon bar under a betting screen: how many items the coupon holds, whether a system bet
 * type is applied, and the coupon's total quote. A tap opens the coupon.
 */
class CouponModeBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val binding = VCouponModeBarBinding.inflate(LayoutInflater.from(context), this)

    fun acceptState(state: CouponModeBarStateVO?) {
        if (state == null) return
        binding.couponItemCountTv.text = state.couponItemsText.get(context)
        binding.systemContainer.visibility = if (state.isChangeableBetTypeApplied) VISIBLE else GONE
        val quote = state.aggregateQuote
        if (quote == null) {
            binding.quoteTv.visibility = GONE
        } else {
            binding.quoteTv.showQuote(quote)
            binding.quoteTv.visibility = VISIBLE
        }
    }

    fun setOnProceedToCouponListener(listener: () -> Unit) {
        setOnClickListener { listener() }
    }

    /** A short shimmer over the bar, to draw the eye to a quote just added. */
    fun playAttentionAttractingAnimation() {
        if (!isVisible()) return
        binding.shimmerBackgroundView.startShimmer()
        postDelayed({ binding.shimmerBackgroundView.stopShimmer() }, ATTENTION_ANIMATION_MILLIS)
    }

    private companion object {
        const val ATTENTION_ANIMATION_MILLIS = 1_000L
    }
}
