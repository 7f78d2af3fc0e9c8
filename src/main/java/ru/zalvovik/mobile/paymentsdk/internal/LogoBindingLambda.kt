/*
 * Binds an announcement item into its image row by setting the item's icon resource and bottom
 * padding on the image view. Payloads are ignored, so each call redraws both values in full.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import androidx.core.view.updatePadding
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

internal class LogoBindingLambda(
    val holder: AdapterDelegateViewBindingViewHolder<AnnouncementItem, FrameImageBinding>,
) : (List<Any>) -> Unit {

    override fun invoke(payloads: List<Any>) {
        holder.binding.image.setImageResource(holder.item.iconRes)
        holder.binding.image.updatePadding(bottom = holder.item.paddingBottom)
    }
}
