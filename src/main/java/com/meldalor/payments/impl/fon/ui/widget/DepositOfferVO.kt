/*
 * Immutable display state for one deposit offer row that DepositOfferWidget binds: texts, optional
 * icons, selected and enabled flags, and the optional underlying Offer.
 */
package com.meldalor.payments.impl.fon.ui.widget

import com.solrerix.domain.bonuses.model.Offer
import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.ui.vo.IViewObject

data class DepositOfferVO(
    val id: String,
    val title: IStringVO,
    val subTitle: IStringVO?,
    val isSelected: Boolean,
    val isEnabled: Boolean,
    val icon: IImageVO?,
    val endIcon: IImageVO?,
    val meta: Offer?
) : IViewObject
