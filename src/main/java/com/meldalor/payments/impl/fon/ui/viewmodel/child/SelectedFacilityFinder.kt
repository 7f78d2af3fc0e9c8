/*
 * Finds the first facility flagged as selected and wraps it in an Optional. The result is empty
 * when no facility is selected or the list is empty.
 */
package com.meldalor.payments.impl.fon.ui.viewmodel.child

import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.meldalor.payments.commons.domain.model.DepositFacility

object SelectedFacilityFinder : (List<DepositFacility>) -> Optional<DepositFacility> {

    override fun invoke(facilities: List<DepositFacility>): Optional<DepositFacility> =
            facilities.firstOrNull { it.isSelected }.toOptional()
}
