package com.meldalor.process.commons.ui.viewmodel

import androidx.lifecycle.LiveData
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel

/**
 * A process step's view model: its page starts the fields' validation once its bindings are up, and
 * follows whether the form is valid.
 */
interface IProcessPageViewModel : IViewModel {
    val isValidForm: LiveData<Boolean>

    fun subscribeToFieldsValidation()
}
