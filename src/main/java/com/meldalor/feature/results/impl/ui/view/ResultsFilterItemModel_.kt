/*
 * Builds one filter row per use. Chained setters set the id, view object and click callback, then
 * addTo picks the Epoxy model type from the view object's class and adds the row to the
 * controller.
 */
package com.meldalor.feature.results.impl.ui.view

import android.view.ViewParent
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.feature.results.commons.domain.FilterItem
import com.meldalor.feature.results.commons.ui.vo.FilterHeaderVO
import com.meldalor.feature.results.commons.ui.vo.FilterItemVO
import com.meldalor.feature.results.impl.ui.holder.FilterHeaderEpoxyModel
import com.meldalor.feature.results.impl.ui.holder.FilterItemEpoxyModel

/**
 * The filter screen's row, written by hand: a section header ([FilterHeaderEpoxyModel]) or a sport or
 * state check box ([FilterItemEpoxyModel], its change reported by [onClick]) by its view object.
 */
internal class ResultsFilterItemModel_ {
    /**
     * Defaults to 0 when id is never called.
     */
    private var id = 0
    /**
     * Must be set through vo before addTo, otherwise the lateinit read throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var vo: IViewObject
    /**
     * Defaults to a no-op, so rows without a callback ignore taps.
     */
    private var onClick: (FilterItem) -> Unit = {}

    fun id(id: Int) = apply { this.id = id }

    fun vo(vo: IViewObject) = apply { this.vo = vo }

    fun onClick(onClick: (FilterItem) -> Unit) = apply { this.onClick = onClick }

    fun addTo(controller: EpoxyController) {
        // The anonymous subclasses supply createNewHolder, which each model type needs in order to
        // make its view holder.
        val model: EpoxyModel<*>? = when (val vo = vo) {
            is FilterHeaderVO -> object : FilterHeaderEpoxyModel() {
                override fun createNewHolder(parent: ViewParent) = Holder()
            }.also { it.viewObject = vo }
            is FilterItemVO -> object : FilterItemEpoxyModel() {
                override fun createNewHolder(parent: ViewParent) = Holder()
            }.also { model ->
                model.viewObject = vo
                // The new checked flag is dropped and only the tapped item is passed on. The
                // receiver is expected to flip its own state.
                model.onCheckedChangeListener = { item, _ -> onClick(item) }
            }
            else -> null
        }
        // Any other view object type yields null and adds no row. The Int id is widened to Epoxy's
        // Long id.
        model?.id(id.toLong())?.addTo(controller)
    }
}
