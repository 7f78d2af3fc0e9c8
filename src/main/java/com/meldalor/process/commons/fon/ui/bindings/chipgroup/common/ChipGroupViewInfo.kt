package com.meldalor.process.commons.fon.ui.bindings.chipgroup.common

import android.os.Parcelable
import com.meldalor.core.commons.data.chip.ChipItem

/** The chips a group offers and which of them are selected. */
class ChipGroupViewInfo<T : Parcelable>(
    val chipItems: List<ChipItem<T>>,
    val selectedItems: List<T>
)
