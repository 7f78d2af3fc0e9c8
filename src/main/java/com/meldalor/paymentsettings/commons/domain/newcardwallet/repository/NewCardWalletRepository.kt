/*
 * Maps the data source's add result into the domain answer: a form redirect becomes
 * NewCardResponse.Form, and a web redirect becomes NewCardResponse.Url.
 */
package com.meldalor.paymentsettings.commons.domain.newcardwallet.repository

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.core.commons.ext.mapInstance
import com.meldalor.paymentsettings.commons.domain.newcardwallet.model.NewCardResponse
import com.meldalor.paymentsettings.commons.network.ICardsSettingsDataSource
import com.meldalor.paymentsettings.commons.network.dto.AddCardDTO
import io.reactivex.Single

/** The card wallet's add call, its form or page redirect as a NewCardResponse. */
class NewCardWalletRepository(
    private val cardsDataSource: ICardsSettingsDataSource
) : INewCardWalletRepository {

    /**
     * The when has no else, so it must cover each AddCardDTO subclass. The explicit
     * NewCardResponse type lets both branches share one result type.
     */
    override fun getNewCardWalletResponse(): Single<FallibleInstance<NewCardResponse>> =
        cardsDataSource.add().mapInstance { dto ->
            val response: NewCardResponse = when (dto) {
                is AddCardDTO.FormRedirect -> NewCardResponse.Form(dto.form)
                is AddCardDTO.WebRedirect -> NewCardResponse.Url(dto.url)
            }
            response.asFallibleInstance()
        }
}
