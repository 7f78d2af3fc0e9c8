package ru.zalvovik.mobile.paymentsdk.internal

import androidx.core.view.updatePadding
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

/** Binds a logo row: its drawable and the space under it. */
internal class LogoItemBindBlock(
    private val holder: AdapterDelegateViewBindingViewHolder<AnnouncementItem, FrameImageBinding>,
) : (List<Any>) -> Unit {

    override fun invoke(payloads: List<Any>) {
        holder.binding.image.setImageResource(holder.item.id)
        holder.binding.root.updatePadding(bottom = holder.item.bottomPadding)
    }
}
