package com.meldalor.loyalty.impl.fon.ui.widget.banners

import androidx.recyclerview.widget.DiffUtil
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.loyalty.api.ui.vo.LoyaltyEntityVO
import com.meldalor.loyalty.commons.ui.vo.InfoEntityVO

/** Banners are the same item when they are of one kind with one id; their content when equal. */
internal class BannerDataDiffCallback : DiffUtil.ItemCallback<IViewObject>() {

    override fun areItemsTheSame(oldItem: IViewObject, newItem: IViewObject): Boolean =
        oldItem::class == newItem::class && idOf(oldItem) == idOf(newItem)

    @android.annotation.SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: IViewObject, newItem: IViewObject): Boolean =
        oldItem == newItem

    private fun idOf(item: IViewObject): Any? = when (item) {
        is LoyaltyEntityVO.Banner -> item.promoId
        is InfoEntityVO -> item.id
        else -> item
    }
}
