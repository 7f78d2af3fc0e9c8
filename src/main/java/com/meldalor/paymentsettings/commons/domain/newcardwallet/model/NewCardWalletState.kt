/*
 * Enumerates the new-card wallet states: a deposit form state, a URL, loading, not authorized, or
 * an error with its data; being sealed, a when over them can be exhaustive.
 */
package com.meldalor.paymentsettings.commons.domain.newcardwallet.model

import com.meldalor.core.api.data.IErrorData
import com.meldalor.payments.commons.ui.vo.DepositFormStateVO

sealed class NewCardWalletState {

    data class Form(
        val form: DepositFormStateVO
    ) : NewCardWalletState()

    data class Url(
        val url: String
    ) : NewCardWalletState()

    object Loading : NewCardWalletState()

    object NotAuthorized : NewCardWalletState()

    data class Error(
        val errorData: IErrorData
    ) : NewCardWalletState()

}
