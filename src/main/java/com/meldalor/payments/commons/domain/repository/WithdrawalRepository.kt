/*
 * Serves withdrawal facilities and forms, caching the support catalog in facilityById. Form
 * lookups and favourite toggles go through operateOnFacilities, which uses the cache or loads it
 * first; requestRootForm picks an outcome from the facility's errorForm code. Deposit handling is
 * delegated to depositDataSource.
 */
package com.meldalor.payments.commons.domain.repository

import com.solrerix.ui.core.common.ext.asVO
import com.meldalor.core.api.data.Resource
import com.meldalor.core.commons.ext.wrapIntoResource
import com.meldalor.core.commons.utils.toSingle
import com.meldalor.form.impl.fon.sdklegacy.IDepositHandle
import com.meldalor.payments.commons.domain.dto.WithdrawalFormDTO
import com.meldalor.payments.commons.domain.exception.PaymentFormNotFoundException
import com.meldalor.payments.commons.domain.repository.config.PaymentRepositoryStrConfig
import com.meldalor.payments.commons.network.datasource.IDepositDataSource
import com.meldalor.payments.commons.network.datasource.IWithdrawalDataSource
import com.meldalor.tickets.commons.network.support.ICustomerSupportDataSource
import com.meldalor.tickets.commons.network.support.data.TicketTypeDTO

import io.reactivex.Single

class WithdrawalRepository(
    val depositDataSource : IDepositDataSource,
    val withdrawalDataSource : IWithdrawalDataSource,
    val customerSupportDataSource: ICustomerSupportDataSource,
    internal val strConfig: PaymentRepositoryStrConfig,
) : IWithdrawalRepository, IDepositHandle by depositDataSource {

    /**
     * Set only by a successful requestFacilities and never cleared here; while null, each
     * operateOnFacilities call triggers a load.
     */
    private var facilityById : Map<String, TicketTypeDTO>? = null

    override fun requestFacilities() : Single<Resource<Map<String, TicketTypeDTO>>> {
        // Errors from the source or the mapping steps come back as Resource.Failure, not as a
        // failed Single.
        return customerSupportDataSource.themes()
            .map(TicketCatalogToFacilities)
            .map { 
                // Only Success replaces the cache; an Error keeps any earlier map.
                if (it is Resource.Success) facilityById = it.data
                return@map it
            }
            .onErrorReturn { Resource.Failure(it) }
    }

    override fun requestRootForm(id: String) : Single<Resource<WithdrawalFormDTO>> {
        return operateOnFacilities { facilities ->
            val facility = facilities?.get(id)
            // An unknown id or a null map yields a Failure with PaymentFormNotFoundException and
            // an inline message function of the same shape as the error-message classes.
            val result: Single<Resource<WithdrawalFormDTO>> = when {
                facility == null -> {
                    Resource.Failure<WithdrawalFormDTO>(PaymentFormNotFoundException(), { e, c ->
                        if (e is PaymentFormNotFoundException) c.getString(strConfig.errorFormNotFound) else null
                    })
                        .toSingle()
                }
                // Codes 504 and 104 both give DepositRequired with the redirect facility id and
                // error text.
                facility.errorForm?.errorCode == DEPOSIT_REQUIRED_ERROR || facility.errorForm?.errorCode == 104 -> {
                    val depositRequiredFacilityId =  facility.redirectDepositFacilityId
                    val errorMessage = facility.errorForm?.errorMessage?.asVO()
                    WithdrawalFormDTO.DepositRequired(facility.id, depositRequiredFacilityId, errorMessage)
                        .wrapIntoResource()
                        .toSingle()
                }
                // Checked only after the deposit codes.
                facility.errorForm?.errorCode == 506 -> {
                    val errorMessage = facility.errorForm?.errorMessage?.asVO()
                    WithdrawalFormDTO.PaymentFacilityUnavailable(errorMessage).wrapIntoResource().toSingle()
                }
                else -> Single.fromCallable { 
                    val formData = WithdrawalFormDTO.Data(facility.limits, null, facility.form, facility.fee)
                    val formResource = Resource.Success(formData, Resource.Source.ACTIVE)
                    formResource
                }
            }
            // Also covers failures thrown inside fromCallable.
            result
                .onErrorReturn { Resource.Failure(it) }
        }
    }

    override fun addToFavourites(id : String) : Single<Resource<Map<String, TicketTypeDTO>>> {
        // The server-side change runs first; its response, the id and this repository then go to
        // the block.
        return withdrawalDataSource.addFacilityToFavourites(id).flatMap { response ->
            operateOnFacilities(AddToFavouritesBlock(response, id, this))
        }
    }

    override fun removeFromFavourites(id : String) : Single<Resource<Map<String, TicketTypeDTO>>> {
        return withdrawalDataSource.removeFacilityFromFavourites(id).flatMap { response ->
            operateOnFacilities(RemoveFromFavouritesBlock(response, id, this))
        }
    }

    // Runs the block on the cached facilities, loading them first when nothing is cached yet.
    private fun <T> operateOnFacilities(block: (facilities : Map<String, TicketTypeDTO>?) -> Single<T>) : Single<T> {
        // Copied into a local so the null check and the use see one value.
        val facilityById = facilityById
        return if (facilityById == null) {
            // The block gets dataOrNull here, so it has to handle a null map.
            requestFacilities().flatMap { withdrawTicketsResponse ->
                block.invoke(withdrawTicketsResponse.dataOrNull)
            }
        } else{
            block.invoke(facilityById)
        }
    }

    companion object {
        private const val DEPOSIT_REQUIRED_ERROR = 504
    }
}
