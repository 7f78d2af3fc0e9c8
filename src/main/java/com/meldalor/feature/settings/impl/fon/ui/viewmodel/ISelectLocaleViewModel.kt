package com.meldalor.feature.settings.impl.fon.ui.viewmodel

import androidx.lifecycle.LiveData
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.settings.api.ui.data.LocaleState

/**
 * The locale picker: its rows, the highlighted choice, submit and close.
 */
interface ISelectLocaleViewModel : IViewModel {
    val localePickerState: LiveData<List<IViewObject>>

    fun onLocaleSelected(selectedLocalState: LocaleState)

    fun onSubmitClick()

    fun onClose()
}
