/*
 * Renders one checkable filter entry in an Epoxy list. The model holds a FilterItemVO and a
 * callback, and bind passes both to the holder. The holder syncs the CheckBox text and state and
 * reports user toggles back.
 */
package com.meldalor.feature.results.impl.ui.holder

import android.widget.CheckBox
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.meldalor.core.ui.viewholder.base.KotlinEpoxyHolder
import com.meldalor.feature.results.commons.domain.FilterItem
import com.meldalor.feature.results.commons.ui.vo.FilterItemVO
import com.meldalor.feature.results.impl.R

abstract class FilterItemEpoxyModel : EpoxyModelWithHolder<FilterItemEpoxyModel.Holder>() {
    @EpoxyAttribute
    lateinit var viewObject: FilterItemVO

    /**
     * Left out of the model hash, so a new lambda instance alone does not make Epoxy treat the
     * model as changed.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    lateinit var onCheckedChangeListener: (FilterItem, Boolean) -> Unit

    override fun getDefaultLayout() = R.layout.vh_result_filter_item

    override fun bind(holder: Holder) {
        holder.bind(viewObject, onCheckedChangeListener)
    }

    class Holder : KotlinEpoxyHolder() {
        private val itemCb: CheckBox by bind(R.id.item_cb)

        fun bind(vo: FilterItemVO, onCheckedChangeListener: (FilterItem, Boolean) -> Unit) {
            // Cleared first so that setting isChecked on a recycled view does not fire the
            // previous binding's listener.
            itemCb.setOnCheckedChangeListener(null)
            itemCb.isChecked = vo.isChecked
            itemCb.text = vo.title.get(itemView.context)
            itemCb.setOnCheckedChangeListener { _, isChecked ->
                vo.isChecked = isChecked
                onCheckedChangeListener.invoke(vo.filterItem, isChecked)
            }
        }
    }
}
