/*
 * Builds Epoxy models for the top sections: each TopSectionVO in the list becomes one model, and
 * other view objects are skipped. An empty list adds nothing.
 */
package com.meldalor.top.impl.fon.ui.view

import com.airbnb.epoxy.EpoxyController
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.top.impl.fon.ui.holder.TopSectionEpoxyModel_
import com.meldalor.top.impl.fon.ui.vo.TopSectionVO

internal class TopSectionModelsBuilder(
    private val items: List<IViewObject>,
    private val topFragment: TopFragment
) : (EpoxyController) -> Unit {
    override fun invoke(withModels: EpoxyController) {
        for (iViewObject in items) {
            if (iViewObject is TopSectionVO) {
                // The VO's id keys the model so that Epoxy diffing can match it across rebuilds,
                // and each model gets its own listener bound to the same fragment.
                TopSectionEpoxyModel_()
                    .id(iViewObject.id)
                    .viewObject(iViewObject)
                    .onClickListener(TopSectionClickListener(topFragment))
                    .addTo(withModels)
            }
        }
    }
}
