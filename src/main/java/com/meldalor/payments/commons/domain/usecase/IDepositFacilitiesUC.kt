/*
 * Declares the contract for deposit facility lists. Observers read the list, the ids with a
 * pending favourite change and the favourite-toggle errors as streams, and they issue commands
 * through an Interaction object made by createInteraction.
 */
package com.meldalor.payments.commons.domain.usecase

import com.solrerix.core.common.data.Optional
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.payments.commons.domain.model.DepositFacility

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

interface IDepositFacilitiesUC {

    /**
     * The Optional wrapper allows an empty value beside a FallibleInstance result.
     */
    val rxFacilities: Observable<Optional<FallibleInstance<List<DepositFacility>>>>
    val rxFacilitiesWithFavStateSwitchingInProgress: Observable<Set<String>>
    val rxToggleFavouriteFacilityErrors: Observable<ErrorData>

    fun createInteraction(): Interaction

    interface Interaction {

        /**
         * Both default selectors are optional; the caller disposes the returned Disposable to
         * cancel the request.
         */
        fun requestFacilities(defaultSelectedId: String? = null, defaultSelectedPsIdent: String? = null): Disposable

        fun selectFacility(id: String)

        fun addToFavourites(id: String): Disposable

        fun removeFromFavourites(id: String): Disposable
    }
}
