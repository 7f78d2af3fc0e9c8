package com.meldalor.paymentsettings.commons.domain.newcardwallet.event

/** What the new card screen asks its use case for. */
sealed class InternalNewCardWalletUiEvent {

    object LoadData : InternalNewCardWalletUiEvent()

    object RetryLoadData : InternalNewCardWalletUiEvent()
}
