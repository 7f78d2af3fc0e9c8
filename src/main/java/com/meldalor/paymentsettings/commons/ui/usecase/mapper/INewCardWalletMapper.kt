package com.meldalor.paymentsettings.commons.ui.usecase.mapper

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.paymentsettings.commons.domain.newcardwallet.model.NewCardResponse
import com.meldalor.paymentsettings.commons.domain.newcardwallet.model.NewCardWalletState

/** The add call's answer (null while none came) as the new card screen's state. */
interface INewCardWalletMapper {

    fun map(response: FallibleInstance<NewCardResponse>?): NewCardWalletState
}
