/*
 * Bundles what a deposit form screen needs into one immutable data class, so equality and copy
 * cover every listed field.
 */
package com.meldalor.payments.commons.ui.vo

import com.meldalor.analytics.api.domain.ProductAnalyticEvent
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.form.impl.fon.sdklegacy.model.BonusSumVO
import com.meldalor.form.impl.fon.sdklegacy.model.FacilityDTO
import com.meldalor.form.impl.fon.sdklegacy.model.FavoriteSumsVO
import com.meldalor.form.impl.fon.sdklegacy.model.Form
import com.meldalor.payments.commons.domain.model.FeeItem

/**
 * dto and analyticDepositFrom are the only non-null properties, and all others may be null and
 * must be checked before use.
 */
data class DepositFormVO(
    val facilityID: String?,
    val feeItems: List<FeeItem>?,
    val offerId: String?,
    val limits: FacilityDTO.Limits?,
    val dto: Form,
    val webViewType: String?,
    val analyticDepositFrom: ProductAnalyticEvent.DepositFrom,
    val favoriteSumsVO: FavoriteSumsVO?,
    val bonusSum: BonusSumVO?
) : IViewObject
