/*
 * Fetches deposit facilities from the data source, flattens them into a map keyed by item id, and
 * keeps that map in facilityById as a cache. Form lookups and favourite toggles go through
 * operateOnFacilities, which uses the cached map or fetches it first. Favourite changes flip
 * isFavourite on the cached items in place, but only after the server confirms with doBusiness.
 * Errors from these Singles come back as Resource.Failure values rather than stream errors, and
 * submit calls go straight to the data source.
 */
package com.meldalor.payments.commons.domain.repository

import android.content.Context
import com.solrerix.ui.core.common.ext.asVO
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.data.Resource
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.core.commons.ext.doOnSuccessInstance
import com.meldalor.core.commons.ext.instanceOrNull
import com.meldalor.core.commons.ext.mapInstance
import com.meldalor.core.commons.ext.wrapIntoResource
import com.meldalor.core.commons.utils.toSingle
import com.meldalor.form.impl.fon.sdklegacy.IDepositHandle
import com.meldalor.form.impl.fon.sdklegacy.model.FacilityDTO
import com.meldalor.form.impl.fon.sdklegacy.model.Form
import com.meldalor.form.impl.fon.sdklegacy.response.DepositSubmitFormResponse
import com.meldalor.payments.commons.domain.dto.DepositFormDTO
import com.meldalor.payments.commons.domain.exception.PaymentFavSwitchingException
import com.meldalor.payments.commons.domain.repository.config.PaymentRepositoryStrConfig
import com.meldalor.payments.commons.network.datasource.IDepositDataSource
import io.reactivex.Single

internal class DepositRepository(
    private val depositDataSource: IDepositDataSource,
    private val strConfig: PaymentRepositoryStrConfig
) : IDepositRepository,
    IDepositHandle {

    /**
     * Null until requestFacilities stores a result; it is the only shared state and is read by
     * every facility-based operation.
     */
    private var facilityById: Map<String, FacilityDTO.Item>? = null

    /**
     * Converts the fetched facility groups into an id-keyed map and stores it as the cache as a
     * side effect of the successful result.
     */
    override fun requestFacilities(): Single<FallibleInstance<Map<String, FacilityDTO.Item>>> {
        return depositDataSource.facilities()
            .mapInstance { it.createFacilitiesMap().asFallibleInstance() }
            .doOnSuccessInstance { facilities ->
                this.facilityById = facilities
            }
    }

    override fun requestRootForm(id: String): Single<Resource<DepositFormDTO>> {
        // onErrorReturn turns any stream error, including a failed fetch, into Resource.Failure,
        // so subscribers never reach onError.
        return operateOnFacilities { facilities ->
            findForm(facilities, id)
        }.onErrorReturn { Resource.Failure(it) }
    }

    override fun addToFavourites(id: String): Single<Resource<Map<String, FacilityDTO.Item>>> {
        return depositDataSource
            .addFacilityToFavourites(id)
            .flatMap { response ->
                operateOnFacilities { facilities ->
                    val resource: Resource<Map<String, FacilityDTO.Item>> = when {
                        // A false or a null doBusiness both count as the server refusing the
                        // change. The failure's message resolver returns a string only for
                        // PaymentFavSwitchingException.
                        response.doBusiness != true -> Resource.Failure(
                            PaymentFavSwitchingException(),
                            { throwable: Throwable, context: Context ->
                                if (throwable is PaymentFavSwitchingException) {
                                    context.getString(strConfig.errorAddToFavsId)
                                } else {
                                    null
                                }
                            }
                        )
                        // Facilities are null here when the fallback fetch in operateOnFacilities
                        // produced no instance.
                        facilities == null -> Resource.Failure(
                            PaymentFavSwitchingException(),
                            { throwable: Throwable, context: Context ->
                                if (throwable is PaymentFavSwitchingException) {
                                    context.getString(strConfig.errorFacilitiesNotRetrieved)
                                } else {
                                    null
                                }
                            }
                        )
                        else -> {
                            // Mutates the item inside the cached map and returns that same map. An
                            // id that is not in the map is skipped, yet the result is still a
                            // success.
                            facilities[id]?.isFavourite = true
                            facilities.wrapIntoResource()
                        }
                    }
                    resource.toSingle()
                }
            }.onErrorReturn { Resource.Failure(it) }
    }

    override fun removeFromFavourites(id: String): Single<Resource<Map<String, FacilityDTO.Item>>> {
        return depositDataSource
            .removeFacilityFromFavourites(id)
            .flatMap { response ->
                operateOnFacilities { facilities ->
                    val resource: Resource<Map<String, FacilityDTO.Item>> = when {
                        response.doBusiness != true -> Resource.Failure(
                            PaymentFavSwitchingException(),
                            { throwable: Throwable, context: Context ->
                                if (throwable is PaymentFavSwitchingException) {
                                    context.getString(strConfig.errorFacilityRemoveFromFavs)
                                } else {
                                    null
                                }
                            }
                        )
                        facilities == null -> Resource.Failure(
                            PaymentFavSwitchingException(),
                            { throwable: Throwable, context: Context ->
                                if (throwable is PaymentFavSwitchingException) {
                                    context.getString(strConfig.errorFacilitiesNotRetrieved)
                                } else {
                                    null
                                }
                            }
                        )
                        else -> {
                            // Same rule as in addToFavourites: the cached item is changed in
                            // place, and an unknown id still yields a success.
                            facilities[id]?.isFavourite = false
                            facilities.wrapIntoResource()
                        }
                    }
                    resource.toSingle()
                }
            }.onErrorReturn { Resource.Failure(it) }
    }

    /**
     * Passes straight through to the data source, without reading or updating the facility cache.
     */
    override fun submit(
        form: Form,
        params: Map<String, Any?>?,
        headers: Map<String, String>?
    ): Single<DepositSubmitFormResponse> {
        return depositDataSource.submit(form, params, headers)
    }

    override fun submit(
        id: String?,
        form: Form,
        params: Map<String, Any?>?,
        headers: Map<String, String>?
    ): Single<DepositSubmitFormResponse> {
        return depositDataSource.submit(id, form, params, headers)
    }

    private fun findForm(
        facilityById: Map<String, FacilityDTO.Item>?,
        id: String
    ): Single<Resource<DepositFormDTO>> {
        // A missing map or an unknown id is wrapped as a successful FormNotFound, not as a
        // Failure.
        val facility = facilityById?.get(id) ?: return DepositFormDTO.FormNotFound
            .wrapIntoResource().toSingle()

        val errorForm = facility.errorForm

        // Error codes 506 and 110 mean the facility can't be used right now
        return when (errorForm?.errorCode) {
            506, 110 -> {
                DepositFormDTO
                    .PaymentFacilityUnavailable(errorForm?.errorMessage?.asVO())
                    .wrapIntoResource()
                    .toSingle()
            }
            else -> {
                // Any other code, including a null errorForm, returns the facility with its form.
                // For example, errorCode 404 leads to Data.
                DepositFormDTO
                    .Data(facility, facility.form)
                    .wrapIntoResource()
                    .toSingle()
            }
        }
    }

    /**
     * associateBy keeps the last item for a duplicate id. If two groups both hold id "a", the item
     * from the later group wins.
     */
    private fun List<FacilityDTO>.createFacilitiesMap(): Map<String, FacilityDTO.Item> {
        val facilities = flatMap { it.items }
        return facilities.associateBy { it.id }
    }

    private fun <T> operateOnFacilities(
        block: (Map<String, FacilityDTO.Item>?) -> Single<T>
    ): Single<T> {
        // Copying the field to a local keeps the null check and the use on the same value.
        val facilitiesById = facilityById
        return if (facilitiesById == null) {
            // On a cache miss this fetch also fills the cache. instanceOrNull hands a failed fetch
            // to block as null, which the favourite branches report as facilities not retrieved.
            requestFacilities().flatMap { block(it.instanceOrNull) }
        } else {
            block(facilitiesById)
        }
    }
}
