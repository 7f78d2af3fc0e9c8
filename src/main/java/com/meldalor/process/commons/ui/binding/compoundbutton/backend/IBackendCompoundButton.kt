package com.meldalor.process.commons.ui.binding.compoundbutton.backend

import com.meldalor.process.commons.ui.binding.base.backend.IBackendView
import com.meldalor.process.commons.ui.binding.compoundbutton.common.CompoundButtonGlue
import io.reactivex.Observable

/** A check box's backend as its binding and its view model see it. */
interface IBackendCompoundButton : IBackendView {
    val rxGlue: Observable<CompoundButtonGlue>

    val isChecked: Boolean

    fun setIsCheckedFromBackend(isChecked: Boolean)

    fun setIsCheckedFromFrontend(isChecked: Boolean)
}
