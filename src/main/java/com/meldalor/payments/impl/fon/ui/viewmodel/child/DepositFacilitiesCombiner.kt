/*
 * Implements an RxJava BiFunction that combines a user optional and a set of free-money states
 * into deposit facilities. It delegates to a DepositMapper built from the view model's formatter
 * and feature flags.
 */
package com.meldalor.payments.impl.fon.ui.viewmodel.child

import com.solrerix.core.common.data.Optional
import com.meldalor.payments.impl.fon.ui.mapper.DepositMapper
import io.reactivex.functions.BiFunction

internal class DepositFacilitiesCombiner<T1, T2, R>(private val viewModel: DepositViewModel)
    : BiFunction<T1, T2, R> {
    override fun apply(optUser: T1, freeMoneyStates: T2): R {
        // A new mapper is built on each emission, so it uses the view model's formatter and
        // feature flags as they are at that moment.
        val mapper = DepositMapper(
            viewModel.currencyFormatter,
            viewModel.appFeatures
        )
        // Element types are erased here; the unchecked casts let the mapper's parameter types apply.
        @Suppress("UNCHECKED_CAST")
        return mapper.mapFacilities(
                (optUser as Optional<Nothing>).toNullable(),
                freeMoneyStates as Set<Nothing>,
                viewModel.appMetaInfo.appVariant
        ) as R
    }
}
