/*
 * Turns a fallible offers result into a plain list, treating any error as no offers so callers
 * never handle the failure case.
 */
package com.meldalor.payments.impl.fon.ui.viewmodel.child

import com.solrerix.domain.bonuses.model.Offer
import com.meldalor.core.api.data.FallibleInstance

internal object OffersExtractor : (FallibleInstance<List<Offer>>) -> List<Offer> {
    override fun invoke(data: FallibleInstance<List<Offer>>): List<Offer> = when (data) {
        is FallibleInstance.Error -> emptyList()
        is FallibleInstance.Success -> data.instance
    }
}
