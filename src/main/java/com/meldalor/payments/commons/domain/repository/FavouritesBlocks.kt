/*
 * Turns the server's answer to a withdrawal favourite change, plus the facilities by id, into a
 * Resource in a Single. Each block checks doBusiness first, then whether the map exists. On
 * success it sets isFavourite on the entry in place and returns the same map. The repository is
 * used only to build the error messages.
 */
package com.meldalor.payments.commons.domain.repository

import com.meldalor.core.api.data.Resource
import com.meldalor.core.commons.ext.wrapIntoResource
import com.meldalor.core.commons.utils.toSingle
import com.meldalor.payments.commons.domain.exception.PaymentFavSwitchingException
import com.meldalor.payments.commons.network.request.BaseResponse
import com.meldalor.tickets.commons.network.support.data.TicketTypeDTO
import io.reactivex.Single

/** After the server's answer to adding a favourite: the facilities with it marked, or why not. */
internal class AddToFavouritesBlock(
    private val response: BaseResponse,
    private val id: String,
    private val repository: WithdrawalRepository
) : (Map<String, TicketTypeDTO>?) -> Single<Resource<Map<String, TicketTypeDTO>>> {
    override fun invoke(facilities: Map<String, TicketTypeDTO>?): Single<Resource<Map<String, TicketTypeDTO>>> {
        val resource: Resource<Map<String, TicketTypeDTO>> = when {
            // A null doBusiness fails just as false does. This check runs before the map check, so
            // a refused change fails even when the facilities are present.
            response.doBusiness != true ->
                Resource.Failure(PaymentFavSwitchingException(), AddToFavouritesErrorMessage(repository))
            facilities == null ->
                Resource.Failure(PaymentFavSwitchingException(), AddFacilitiesNotRetrievedErrorMessage(repository))
            else -> {
                // For example, with id "42" and map {"42": dto}, dto.isFavourite becomes true and
                // the map is returned. With id "7", nothing changes, yet the result is still a
                // success.
                facilities[id]?.isFavourite = true
                facilities.wrapIntoResource()
            }
        }
        return resource.toSingle()
    }
}

/** After the server's answer to removing a favourite: the facilities, or why not. */
internal class RemoveFromFavouritesBlock(
    private val response: BaseResponse,
    private val id: String,
    private val repository: WithdrawalRepository
) : (Map<String, TicketTypeDTO>?) -> Single<Resource<Map<String, TicketTypeDTO>>> {
    override fun invoke(facilities: Map<String, TicketTypeDTO>?): Single<Resource<Map<String, TicketTypeDTO>>> {
        val resource: Resource<Map<String, TicketTypeDTO>> = when {
            // Same order as adding: a refused or unknown answer fails first, then a missing map.
            response.doBusiness != true ->
                Resource.Failure(PaymentFavSwitchingException(), RemoveFromFavouritesErrorMessage(repository))
            facilities == null ->
                Resource.Failure(PaymentFavSwitchingException(), RemoveFacilitiesNotRetrievedErrorMessage(repository))
            else -> {
                // Clears the flag on the object held in the map, so any holder of this map sees
                // the change. An unknown id leaves the map unchanged and still succeeds.
                facilities[id]?.isFavourite = false
                facilities.wrapIntoResource()
            }
        }
        return resource.toSingle()
    }
}
