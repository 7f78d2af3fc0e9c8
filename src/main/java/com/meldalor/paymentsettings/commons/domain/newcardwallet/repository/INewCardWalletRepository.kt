package com.meldalor.paymentsettings.commons.domain.newcardwallet.repository

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.paymentsettings.commons.domain.newcardwallet.model.NewCardResponse
import io.reactivex.Single

/** Where a new card is entered: the form or the page the server answers. */
interface INewCardWalletRepository {

    fun getNewCardWalletResponse(): Single<FallibleInstance<NewCardResponse>>
}
