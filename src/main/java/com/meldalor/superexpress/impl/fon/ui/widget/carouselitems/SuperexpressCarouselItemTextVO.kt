package com.meldalor.superexpress.impl.fon.ui.widget.carouselitems

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.superexpress.api.domain.usecase.models.SuperexpressCarouselItemPayload
import com.solrerix.ui.core.common.vo.IStringVO

/** An auto-pick item of the bet sheet's carousel. */
data class SuperexpressCarouselItemTextVO(
    val payload: SuperexpressCarouselItemPayload.AutoSelect,
    val text: IStringVO,
    val isSelected: Boolean,
    val isEnabled: Boolean
) : IViewObject
