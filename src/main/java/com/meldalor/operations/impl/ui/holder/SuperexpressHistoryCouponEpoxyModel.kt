/*
 * Binds a SuperexpressHistoryCouponWidget to one coupon view object and wires its bet-count and
 * coupon click callbacks.
 */
package com.meldalor.operations.impl.ui.holder

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.meldalor.core.ui.viewholder.base.KotlinEpoxyHolder
import com.meldalor.operations.impl.R
import com.meldalor.operations.impl.ui.data.SuperexpressHistoryCoupon
import com.meldalor.operations.impl.ui.widget.SuperexpressHistoryCouponWidget

abstract class SuperexpressHistoryCouponEpoxyModel :
    EpoxyModelWithHolder<SuperexpressHistoryCouponEpoxyModel.Holder>() {

    @EpoxyAttribute
    lateinit var viewObject: SuperexpressHistoryCouponVO

    @EpoxyAttribute
    var onBetCountClickListener: (SuperexpressHistoryCoupon) -> Unit = { _ -> }

    @EpoxyAttribute
    var onCouponClickListener: ((SuperexpressHistoryCoupon) -> Unit)? = null

    override fun getDefaultLayout(): Int {
        return R.layout.vh_superexpress_history_coupon
    }

    override fun bind(holder: Holder) {
        holder.widget.apply {
            // The bet-count listener defaults to a no-op, so it is always set, while the coupon
            // listener is optional.
            setOnBetCountClickListener(onBetCountClickListener)
            acceptState(viewObject.coupon)
            // The coupon listener is passed on only when present, and isClickable follows the same
            // null check, so a row without one is not clickable.
            onCouponClickListener?.also(::setOnCouponClickListener)
            isClickable = onCouponClickListener != null
        }
    }

    class Holder : KotlinEpoxyHolder() {
        val widget by bind<SuperexpressHistoryCouponWidget>(R.id.widget)
    }
}
