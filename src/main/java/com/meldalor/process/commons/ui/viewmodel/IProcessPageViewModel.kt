package com.meldalor.process.commons.ui.viewmodel

import com.meldalor.core.commons.ui.view.viewmodel.IViewModel

/** A process step's view model: its page starts the fields' validation once its bindings are up. */
interface IProcessPageViewModel : IViewModel {
    fun subscribeToFieldsValidation()
}
