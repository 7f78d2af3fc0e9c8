/*
 * Builds the adapter delegate that shows NotificationViewItem entries with the primary text
 * layout. PrimaryTextViewFactory inflates the layout into a PrimaryTextItemBinding.
 * DelegateViewHolderBinder hooks each view holder to a NotificationDescriptionBinder.
 * ViewGroupInflater supplies the LayoutInflater for the parent view.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.view.LayoutInflater
import android.view.ViewGroup
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import java.util.Objects
import ru.zalvovik.mobile.designsystem.component.CpNotificationInlineComponent
import ru.zalvovik.mobile.paymentsdk.R

internal object PrimaryTextAdapterDelegates {
    @JvmStatic
    fun createDelegate(): AdapterDelegate<List<NotificationViewItem>> =
        adapterDelegateViewBinding<NotificationViewItem, NotificationViewItem, PrimaryTextItemBinding>(
            PrimaryTextViewFactory,
            { item, _, _ -> item is NotificationViewItem },
            block = DelegateViewHolderBinder,
            layoutInflater = ViewGroupInflater
        )

    object PrimaryTextViewFactory : (LayoutInflater, ViewGroup) -> PrimaryTextItemBinding {
        override operator fun invoke(inflater: LayoutInflater, parent: ViewGroup): PrimaryTextItemBinding {
            with(inflater.inflate(R.layout.cp_item_primary_text_redesign, parent, false)) {
                // The cast fails with ClassCastException unless the layout's root is a
                // CpNotificationInlineComponent. That one view serves as both arguments of the
                // binding.
                val rootView = Objects.requireNonNull(this, "rootView") as CpNotificationInlineComponent
                return PrimaryTextItemBinding(rootView, rootView)
            }
        }
    }

    object DelegateViewHolderBinder :
        (AdapterDelegateViewBindingViewHolder<NotificationViewItem, PrimaryTextItemBinding>) -> Unit {
        /**
         * Passes the holder to NotificationDescriptionBinder and registers the result as the
         * holder's bind block, which runs when an item is bound.
         */
        override operator fun invoke(binder: AdapterDelegateViewBindingViewHolder<NotificationViewItem, PrimaryTextItemBinding>) =
            binder.bind(NotificationDescriptionBinder(binder))
    }

    object ViewGroupInflater : (ViewGroup) -> LayoutInflater {
        override operator fun invoke(viewGroup: ViewGroup) =
            ViewInflaters.inflaterOf(viewGroup, "parent", "from(parent.context)")
    }
}
