package com.meldalor.payments.impl.fon.ui.viewmodel

import com.meldalor.payments.api.ui.data.PaymentsFavSumsPayload
import com.meldalor.payments.impl.fon.ui.state.FavoriteSumsState
import com.meldalor.payments.impl.fon.ui.widget.s.FavouriteSumsInitPackVO
import com.solrerix.ui.core.common.vo.IStringVO

/** The favourite sums settings screen: the sums of the chosen payment type, the fields' setup and the error of the sums. */
data class PaymentsFavSumsSettingsState(
    val paymentType: PaymentsFavSumsPayload.Type,
    val sums: List<FavoriteSumsState.FavoriteSum>,
    val initPack: FavouriteSumsInitPackVO,
    val error: IStringVO?,
    val field: InputType,
) {
    enum class InputType { VALID, INVALID }
}
