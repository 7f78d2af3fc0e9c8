package com.meldalor.loyalty.impl.fon.ui.view

import com.airbnb.epoxy.EpoxyController
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.uikit.widgets.problemstate.ProblemStateWidget_
import com.meldalor.loyalty.commons.ui.vo.PromoVO
import com.meldalor.loyalty.impl.fon.ui.widget.PromoWidget_

/** The promo list's rows: a promo (a tap reports its id) or the problem state with its button. */
internal fun EpoxyController.updatePromosModels(
    items: List<IViewObject>,
    onPromoClick: (String) -> Unit,
    onProblemStateAction: (ProblemStateVO) -> Unit,
) {
    items.forEach { item ->
        when (item) {
            is PromoVO -> PromoWidget_().id(item.id).acceptState(item).onPromoClickListener(onPromoClick).addTo(this)
            is ProblemStateVO -> ProblemStateWidget_().id(item.id).viewObject(item)
                .onButtonClickListener(onProblemStateAction).addTo(this)
        }
    }
}
