package com.meldalor.payments.impl.fon.ui.holder

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.form.impl.fon.sdklegacy.model.FavoriteSumsVO
import com.meldalor.form.impl.fon.sdklegacy.model.Form
import com.meldalor.payments.commons.domain.model.FeeItem
import com.meldalor.tickets.commons.network.support.data.LimitDTO

/** The withdrawal's root form with its limits, fees and the favourite sums' chips. */
data class WithdrawalFormVO(
    val limits: List<LimitDTO>?,
    val webViewType: String?,
    val dto: Form,
    val feeItems: List<FeeItem>?,
    val favoriteSumsVO: FavoriteSumsVO?,
) : IViewObject
