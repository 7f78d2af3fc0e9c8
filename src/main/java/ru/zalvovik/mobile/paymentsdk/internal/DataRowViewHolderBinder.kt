package ru.zalvovik.mobile.paymentsdk.internal

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

/**
 * Binds an information row ([InfoItem]) into its data row: the row's name as the label, its value
 * as the title, rounded corners at the ends of a group and no separator under the last row.
 */
internal class DataRowViewHolderBinder(
    private val holder: AdapterDelegateViewBindingViewHolder<*, *>,
) : (List<Any>) -> Unit {

    override fun invoke(payloads: List<Any>) {
        val item = holder.item as InfoItem
        with((holder.binding as CpItemInfoRedesignBinding).firstRow) {
            label = context.getString(item.title)
            title = item.value
            updateCorners(item.isFirst, item.isLast)
            isSeparatorVisible = !item.isLast
        }
    }
}
