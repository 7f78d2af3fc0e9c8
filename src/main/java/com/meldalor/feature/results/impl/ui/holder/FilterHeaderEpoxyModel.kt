/*
 * Defines an Epoxy list model for a filter header row. The model passes its FilterHeaderVO to the
 * Holder, which sets the title text resolved against the row's context. viewObject must be
 * assigned before Epoxy binds the model.
 */
package com.meldalor.feature.results.impl.ui.holder

import android.widget.TextView

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.meldalor.core.ui.viewholder.base.KotlinEpoxyHolder
import com.meldalor.feature.results.commons.ui.vo.FilterHeaderVO
import com.meldalor.feature.results.impl.R

abstract class FilterHeaderEpoxyModel : EpoxyModelWithHolder<FilterHeaderEpoxyModel.Holder>() {

    @EpoxyAttribute
    lateinit var viewObject: FilterHeaderVO

    override fun getDefaultLayout(): Int {
        return R.layout.vh_result_filter_header
    }

    override fun bind(holder: FilterHeaderEpoxyModel.Holder) {
        holder.bind(viewObject)
    }

    class Holder : KotlinEpoxyHolder() {

        private val titleTv by bind<TextView>(R.id.title)

        fun bind(vo: FilterHeaderVO) {
            titleTv.text = vo.title.get(itemView.context)
        }
    }
}
