/*
 * Holds a chip group's selection state and produces validated glue for its frontend. Frontend
 * selection changes are tagged FRONTEND and, together with the mandatory flag, feed
 * BackendChipGroupValidator, whose output is rxGlue. rxSelectedItems mirrors the latest selection
 * from either sync path. syncChipGroupInfo does not touch the validator's input relay.
 */
package com.meldalor.process.commons.fon.ui.bindings.chipgroup.backend

import android.os.Parcelable
import com.meldalor.core.commons.data.chip.ChipItem
import com.meldalor.process.commons.fon.ui.bindings.chipgroup.common.ChipGroupViewGlue
import com.meldalor.process.commons.fon.ui.bindings.chipgroup.common.ChipGroupViewInfo
import com.meldalor.process.commons.fon.ui.bindings.chipgroup.common.ChipGroupViewValidationData
import com.meldalor.process.commons.fon.ui.bindings.chipgroup.common.SelectedItemsUpdate
import com.meldalor.process.commons.ui.binding.text.common.FieldUpdateSource
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable

internal class BackendChipGroupView<T : Parcelable>(
    validate: (List<T>, Boolean) -> ChipGroupViewValidationData,
    isMandatoryByDefault: Boolean
) : IBackendChipGroupView<T> {

    /**
     * Only frontend selections enter this relay, and it is the validator's selection input.
     */
    private val rxSelectedItemsChanges: BehaviorRelay<SelectedItemsUpdate<T>> =
        BehaviorRelay.create()
    private val rxIsMandatory: BehaviorRelay<Boolean> =
        BehaviorRelay.createDefault(isMandatoryByDefault)

    override val rxChipGroupViewInfo: BehaviorRelay<ChipGroupViewInfo<T>> = BehaviorRelay.create()
    /**
     * This relay has no value until one of the sync methods runs, so getSelectedItems returns null
     * before that.
     */
    override val rxSelectedItems: BehaviorRelay<List<T>> = BehaviorRelay.create()
    override val rxGlue: Observable<ChipGroupViewGlue<T>> =
        BackendChipGroupValidator(rxSelectedItemsChanges, rxIsMandatory, validate).rxValidationData

    override val rxIsValid: Observable<Boolean>
        get() = rxGlue.map { it.isValid }

    override fun syncChipGroupInfo(chipItems: List<ChipItem<T>>, selectedItems: List<T>) {
        rxChipGroupViewInfo.accept(ChipGroupViewInfo(chipItems, selectedItems))
        rxSelectedItems.accept(selectedItems)
    }

    override fun syncSelectedItemsWithFrontend(selectedItems: List<T>) =
        rxSelectedItemsChanges.accept(
            SelectedItemsUpdate(
                selectedItems,
                FieldUpdateSource.FRONTEND
            )
        ).also {
            rxSelectedItems.accept(selectedItems)
        }

    override fun getSelectedItems(): List<T>? = rxSelectedItems.value

    /**
     * Updates the relay the validator reads. It starts at isMandatoryByDefault.
     */
    fun setIsMandatory(isMandatory: Boolean) = rxIsMandatory.accept(isMandatory)

}
