package com.meldalor.superexpress.impl.fon.ui.widget.carouselitems

import androidx.annotation.DrawableRes
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.superexpress.api.domain.usecase.models.SuperexpressCarouselItemPayload
import com.solrerix.ui.core.common.vo.IStringVO

/** An icon item of the bet sheet's carousel (deposit with the balance, cancel or revert the picks). */
data class SuperexpressCarouselItemIconVO(
    val payload: SuperexpressCarouselItemPayload,
    @DrawableRes val iconRes: Int,
    val text: IStringVO?,
    val isHighlighted: Boolean,
    val isEnabled: Boolean
) : IViewObject
