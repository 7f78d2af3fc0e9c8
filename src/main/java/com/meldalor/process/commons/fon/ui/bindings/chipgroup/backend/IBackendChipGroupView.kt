package com.meldalor.process.commons.fon.ui.bindings.chipgroup.backend

import android.os.Parcelable
import com.meldalor.core.commons.data.chip.ChipItem
import com.meldalor.process.commons.fon.ui.bindings.chipgroup.common.ChipGroupViewGlue
import com.meldalor.process.commons.fon.ui.bindings.chipgroup.common.ChipGroupViewInfo
import com.meldalor.process.commons.ui.binding.base.backend.IBackendView
import io.reactivex.Observable

/** A chip group's backend as its binding and its view model see it. */
interface IBackendChipGroupView<T : Parcelable> : IBackendView {
    val rxChipGroupViewInfo: Observable<ChipGroupViewInfo<T>>
    val rxSelectedItems: Observable<List<T>>
    val rxGlue: Observable<ChipGroupViewGlue<T>>

    fun syncChipGroupInfo(chipItems: List<ChipItem<T>>, selectedItems: List<T>)

    fun syncSelectedItemsWithFrontend(selectedItems: List<T>)

    /** The last selection, or null before any. */
    fun getSelectedItems(): List<T>?
}
