/*
 * Builds a list adapter delegate that shows announcement items as a logo image inside a frame. The
 * factory wires four private function objects: a predicate that picks the items, an inflater taken
 * from the parent's context, a binding factory that inflates the logo layout and finds its image
 * view, and a binder that sets a bind callback on each view holder.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewbinding.ViewBindings
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import ru.zalvovik.mobile.paymentsdk.R

internal fun createLogoDelegate(): AdapterDelegate<List<AnnouncementItem>> {
    return adapterDelegateViewBinding<AnnouncementItem, AnnouncementItem, FrameImageBinding>(
        viewBinding = LogoItemBinding,
        on = LogoItemPredicate::isLogoItem,
        block = LogoDelegateBinder,
        layoutInflater = ParentLayoutInflater
    )
}

private object LogoItemPredicate {
    /**
     * Ignores list and position and accepts any AnnouncementItem, so this delegate claims every
     * announcement item in the list.
     */
    fun isLogoItem(item: Any, items: List<Any>, pos: Int): Boolean {
        return item is AnnouncementItem
    }
}

private object ParentLayoutInflater : (ViewGroup) -> LayoutInflater {
    override fun invoke(viewGroup: ViewGroup): LayoutInflater {
        return LayoutInflater.from(viewGroup.context)
    }
}

private object LogoItemBinding : (LayoutInflater, ViewGroup) -> FrameImageBinding {
    override fun invoke(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup
    ): FrameImageBinding {
        // Not attached here; the recycler view adds the item view to its parent itself.
        val view: View = layoutInflater.inflate(R.layout.cp_item_logo_redesign, viewGroup, false)
        val logoItemId = R.id.logo_item
        // A layout without the logo view fails at once, naming the missing resource.
        val logoImage = ViewBindings.findChildViewById<ImageView>(view, logoItemId)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(logoItemId)
            )
        // The layout root must be a FrameLayout, or this cast throws.
        return FrameImageBinding(view as FrameLayout, logoImage)
    }
}

private object LogoDelegateBinder :
    (AdapterDelegateViewBindingViewHolder<AnnouncementItem, FrameImageBinding>) -> Unit {
    override fun invoke(holder: AdapterDelegateViewBindingViewHolder<AnnouncementItem, FrameImageBinding>) {
        // Registered once per holder; the lambda then runs on every later bind of that holder.
        holder.bind(LogoBindingLambda(holder))
    }
}
