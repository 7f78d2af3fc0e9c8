package com.meldalor.payments.commons.domain.repository

import com.meldalor.core.api.data.Resource
import com.meldalor.payments.commons.domain.dto.WithdrawalFormDTO
import com.meldalor.tickets.commons.network.support.data.TicketTypeDTO
import io.reactivex.Single

/** The withdrawal payment systems (the support catalog's ticket types by id), their root forms and favourites. */
interface IWithdrawalRepository {

    fun requestFacilities(): Single<Resource<Map<String, TicketTypeDTO>>>

    fun requestRootForm(id: String): Single<Resource<WithdrawalFormDTO>>

    fun addToFavourites(id: String): Single<Resource<Map<String, TicketTypeDTO>>>

    fun removeFromFavourites(id: String): Single<Resource<Map<String, TicketTypeDTO>>>
}
