package com.meldalor.process.commons.fon.ui.bindings.chipgroup.backend

import com.meldalor.process.commons.fon.ui.bindings.chipgroup.common.ChipGroupViewGlue
import com.meldalor.process.commons.fon.ui.bindings.chipgroup.common.ChipGroupViewValidationData
import com.meldalor.process.commons.fon.ui.bindings.chipgroup.common.SelectedItemsUpdate
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables

/**
 * Runs a chip group's rules on every change of its selection or mandatoriness, as the other fields'
 * validators do. Nothing is emitted before the group has a selection.
 */
class BackendChipGroupValidator<T>(
    rxSelectedItemsChanges: Observable<SelectedItemsUpdate<T>>,
    rxIsMandatory: Observable<Boolean>,
    validate: (List<T>, Boolean) -> ChipGroupViewValidationData
) {
    val rxValidationData: Observable<ChipGroupViewGlue<T>> = Observables.combineLatest(
        rxSelectedItemsChanges,
        rxIsMandatory
    ) { update, isMandatory ->
        ChipGroupViewGlue(update, isMandatory, validate(update.selectedItems, isMandatory))
    }
}
