/*
 * Deposit counterpart of IWithdrawalRepository, and also an IDepositHandle. The facilities come
 * wrapped in FallibleInstance, while the root form and the favourite changes come as Resource.
 */
package com.meldalor.payments.commons.domain.repository

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.data.Resource
import com.meldalor.form.impl.fon.sdklegacy.IDepositHandle
import com.meldalor.form.impl.fon.sdklegacy.model.FacilityDTO
import com.meldalor.payments.commons.domain.dto.DepositFormDTO
import io.reactivex.Single

/** The deposit payment systems by id, their root forms, the favourites, and the form submits. */
interface IDepositRepository : IDepositHandle {

    fun requestFacilities(): Single<FallibleInstance<Map<String, FacilityDTO.Item>>>

    fun requestRootForm(id: String): Single<Resource<DepositFormDTO>>

    /**
     * Adding and removing both answer with the whole facility map, not just the changed item.
     */
    fun addToFavourites(id: String): Single<Resource<Map<String, FacilityDTO.Item>>>

    fun removeFromFavourites(id: String): Single<Resource<Map<String, FacilityDTO.Item>>>
}
