/*
 * Checks that BackendChipGroupView emits on rxIsValid only when the frontend selection or the
 * mandatory flag changes. Its validator rejects an empty selection only while the group is
 * mandatory.
 */
package com.meldalor.process.commons.fon.ui.bindings.chipgroup

import android.os.Parcel
import android.os.Parcelable
import com.meldalor.process.commons.fon.ui.bindings.chipgroup.backend.BackendChipGroupView
import com.meldalor.process.commons.fon.ui.bindings.chipgroup.common.ChipGroupViewValidationData
import com.solrerix.ui.core.common.vo.IStringVO
import org.junit.Assert.assertEquals
import org.junit.Test

/** A chip group's selection is validated when the user changes it or its mandatoriness changes, not when the backend fills it. */
class BackendChipGroupViewTest {
    /**
     * An empty Parcelable, used only as a chip item.
     */
    private class Item : Parcelable {
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) = Unit
    }

    @Test
    fun onlyTheUsersSelectionIsValidated() {
        val item = Item()
        val view = BackendChipGroupView<Item>({ items, isMandatory ->
            if (isMandatory && items.isEmpty()) ChipGroupViewValidationData.IsInvalid(IStringVO.Plain("Choose one"))
            else ChipGroupViewValidationData.IsValid
        }, isMandatoryByDefault = true)
        val isValid = view.rxIsValid.test()

        // Filling from the backend emits nothing, even though the group is mandatory and empty.
        view.syncChipGroupInfo(emptyList(), emptyList())
        isValid.assertNoValues()
        view.syncSelectedItemsWithFrontend(emptyList())
        view.syncSelectedItemsWithFrontend(listOf(item))
        view.syncSelectedItemsWithFrontend(emptyList())
        view.setIsMandatory(false)

        // Traced: empty and mandatory gives false, one item gives true, empty again gives false,
        // then not mandatory gives true.
        isValid.assertValues(false, true, false, true)
        assertEquals(emptyList<Item>(), view.getSelectedItems())
    }
}
