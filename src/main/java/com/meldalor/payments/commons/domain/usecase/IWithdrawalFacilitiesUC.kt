/*
 * Declares the contract for withdrawal facility lists, in the same shape as the deposit variant.
 * The list arrives as a Resource, there is no favourite-error stream, and requestFacilities has a
 * delay parameter.
 */
package com.meldalor.payments.commons.domain.usecase

import com.meldalor.core.api.data.Resource
import com.meldalor.payments.commons.domain.model.WithdrawalFacility

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

interface IWithdrawalFacilitiesUC {

    val rxFacilities: Observable<Resource<List<WithdrawalFacility>>>
    val rxFacilitiesWithFavStateSwitchingInProgress: Observable<Set<String>>

    fun createInteraction(): Interaction

    interface Interaction {

        /**
         * delay has no default, so callers must pass it even when they omit both selectors.
         */
        fun requestFacilities(defaultSelectedId: String? = null, defaultPaymentSystemIdent: String? = null, delay : Long): Disposable

        fun selectFacility(id: String)

        fun addToFavourites(id: String): Disposable

        fun removeFromFavourites(id: String): Disposable
    }
}
