package com.meldalor.superexpress.impl.fon.ui.delegate

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/**
 * The superexpress bet sheet as its screen drives it: the sheet follows the view model's states
 * once [observe] is called, is shown or hidden by the screen, and tells how far the list under it
 * is pushed up.
 */
internal interface IBottomSheetSuperexpressBetViewDelegate {
    val suggestedOffsetForUnderlyingView: LiveData<Int>

    fun observe(lifecycleOwner: LifecycleOwner)
    fun showBottomSheet()
    fun hideBetBottomSheet()
}
