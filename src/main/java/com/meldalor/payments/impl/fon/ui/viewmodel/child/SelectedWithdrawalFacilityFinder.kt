/*
 * Returns the first facility flagged as selected, wrapped in an Optional. The Optional is empty
 * when the list is empty or no facility is selected.
 */
package com.meldalor.payments.impl.fon.ui.viewmodel.child

import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.meldalor.payments.commons.domain.model.WithdrawalFacility

internal object SelectedWithdrawalFacilityFinder : (List<WithdrawalFacility>) -> Optional<WithdrawalFacility> {
    override fun invoke(facilities: List<WithdrawalFacility>): Optional<WithdrawalFacility> {
        return facilities
            .find { it.isSelected }
            .toOptional()
    }
}
