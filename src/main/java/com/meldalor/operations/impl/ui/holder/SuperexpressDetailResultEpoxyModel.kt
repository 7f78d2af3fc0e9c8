/*
 * Binds one Superexpress result row from a SuperexpressDetailResultVO: a stake sum, an optional
 * arrow with a winnings sum, and an event count. Text and colors are resolved against the bound
 * view's context each time bind runs. The holder therefore keeps only resource and attribute
 * references, not resolved strings or colors.
 */
package com.meldalor.operations.impl.ui.holder

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.vo.IColorVO
import com.meldalor.core.ui.viewholder.base.KotlinEpoxyHolder
import com.meldalor.operations.impl.R
import com.meldalor.operations.impl.ui.data.SuperexpressHistoryCouponStatus

abstract class SuperexpressDetailResultEpoxyModel :
    EpoxyModelWithHolder<SuperexpressDetailResultEpoxyModel.Holder>() {
    @EpoxyAttribute
    lateinit var viewObject: SuperexpressDetailResultVO

    override fun getDefaultLayout() = R.layout.vh_superexpress_detail_result

    /**
     * Stake color depends only on couponStatus. REGISTERED and WON both take the grey registered
     * color, and only LOST takes the negative color. The positive color is used on the winnings
     * text alone.
     */
    override fun bind(holder: Holder) {
        holder.stake.setTextColor(
            when (viewObject.couponStatus) {
                SuperexpressHistoryCouponStatus.REGISTERED -> holder.registeredTextColor.get(holder.stake.context)
                SuperexpressHistoryCouponStatus.WON -> holder.registeredTextColor.get(holder.stake.context)
                SuperexpressHistoryCouponStatus.LOST -> holder.loseTextColor.get(holder.stake.context)
            },
        )
        holder.stake.text = viewObject.stake.get(holder.stake.context)
        // The arrow and winnings appear together only when a win title exists and the status is
        // WON, so a win title on any other status stays hidden. Visibility is written only when it
        // differs, so a rebind with the same state does not reassign it.
        viewObject.win.let { winSumTitle ->
            if (winSumTitle != null && viewObject.couponStatus == SuperexpressHistoryCouponStatus.WON) {
                holder.arrowIcon.apply { if (!isVisible) visibility = View.VISIBLE }
                holder.winSum.apply { if (!isVisible) visibility = View.VISIBLE }.also {
                    it.setTextColor(holder.winTextColor.get(holder.stake.context))
                    it.text = winSumTitle.get(holder.winSum.context)
                }
            } else {
                holder.arrowIcon.apply { if (!isGone) visibility = View.GONE }
                holder.winSum.apply { if (!isGone) visibility = View.GONE }
            }
        }
        holder.variantCount.text = viewObject.eventCount.get(holder.variantCount.context)
    }

    class Holder : KotlinEpoxyHolder() {
        val stake by bind<TextView>(R.id.stake_sum_text_view)
        val arrowIcon by bind<TextView>(R.id.arrow)
        val winSum by bind<TextView>(R.id.win_sum_text_view)
        val variantCount by bind<TextView>(R.id.variant_count)
        val registeredTextColor: IColorVO = IColorVO.Attribute(R.attr.color_grey_900_100)
        val winTextColor: IColorVO = IColorVO.Attribute(R.attr.color_accent_positive_100)
        val loseTextColor: IColorVO = IColorVO.Attribute(R.attr.color_accent_negative_100)
    }
}
