package ru.zalvovik.mobile.paymentsdk.internal

import androidx.recyclerview.widget.DiffUtil
import ru.zalvovik.mobile.designsystem.component.CpDataRowComponent

/** What a tap on a pocket row reports. */
internal typealias PocketClickListener = (SbpPocketViewState) -> Unit

/** The rows of the SBP pocket list that are pockets. */
internal class CardInstanceFilter : (Any, List<Any>, Int) -> Boolean {
    override fun invoke(item: Any, items: List<Any>, position: Int): Boolean = item is SbpPocketViewState
}

/** The same pocket (by its pocket code) is the same row; its contents by equality. */
internal class PocketItemDiffCallback : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean =
        if (oldItem is SbpPocketViewState && newItem is SbpPocketViewState) oldItem.pocket.pocketCode == newItem.pocket.pocketCode else oldItem == newItem

    @android.annotation.SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem
}

/** A row's title as text (the component's own setter takes a string resource). */
internal fun CpDataRowComponent.setTitle(text: CharSequence) {
    title = text
}

/** A row's subtitle as text. */
internal fun CpDataRowComponent.setSubtitle(text: String) {
    subtitle = text
}

internal fun CpDataRowComponent.setSeparatorVisible(visible: Boolean) {
    isSeparatorVisible = visible
}
