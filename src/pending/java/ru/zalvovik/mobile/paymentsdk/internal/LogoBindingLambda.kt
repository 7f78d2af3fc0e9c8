package ru.zalvovik.mobile.paymentsdk.internal

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

class LogoBindingLambda(
    val holder: AdapterDelegateViewBindingViewHolder<AnnouncementItem, FrameImageBinding>,
) : (List<Any>) -> Unit {

    /**
     * Payloads are ignored, and each bind resets the icon and bottom padding from the current
     * item.
     */
    override fun invoke(payloads: List<Any>) {
        holder.binding.logoItem.setImageResource(holder.item.iconRes)
        holder.binding.logoItem.updatePaddings(bottom = holder.item.paddingBottom)
    }
}
