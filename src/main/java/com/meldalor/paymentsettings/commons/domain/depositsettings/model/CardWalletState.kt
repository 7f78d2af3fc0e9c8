/*
 * Models each state of loading the card wallet: in progress, not authorized, failed with error
 * data, or loaded cards plus optional summary info.
 */
package com.meldalor.paymentsettings.commons.domain.depositsettings.model

import com.meldalor.core.api.data.IErrorData
import com.meldalor.paymentsettings.api.domain.depositsettings.model.CardsInfo

sealed class CardWalletState {

    object Loading : CardWalletState()

    object NotAuthorized : CardWalletState()

    data class Error(val errorData: IErrorData) : CardWalletState()

    data class Data(val cards: List<Card>, val cardsInfo: CardsInfo?) : CardWalletState()
}
