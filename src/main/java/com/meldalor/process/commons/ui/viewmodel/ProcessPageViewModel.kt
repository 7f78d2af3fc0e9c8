/*
 * Base view model that folds the validity of every field in fieldsForValidation into one
 * isValidForm LiveData. The value is written on the UI schedulers, and the subscription is
 * disposed with the view model's on-clear disposables.
 */
package com.meldalor.process.commons.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.core.commons.utils.applyUiSchedulers
import com.meldalor.process.commons.ui.binding.base.backend.IBackendView
import com.meldalor.process.commons.ui.binding.createCompositeIsValidObservable
import io.reactivex.rxkotlin.addTo

abstract class ProcessPageViewModel(
    scopeProvider: IScopesProvider,
    schedulerProvider: ISchedulerProvider
) : BaseViewModel(scopeProvider, schedulerProvider),
    IProcessPageViewModel {

    override val isValidForm = MutableLiveData<Boolean>()
    /**
     * Read only when subscribeToFieldsValidation first runs, so an override must be filled by
     * then; later changes are not picked up.
     */
    open val fieldsForValidation: Array<IBackendView> = emptyArray()

    private var isSubscribedOnFieldsValidation: Boolean = false

    override fun subscribeToFieldsValidation() {
        // The flag turns repeated calls into no-ops, so only one subscription ever writes
        // isValidForm.
        if (!isSubscribedOnFieldsValidation) {
            createCompositeIsValidObservable(*fieldsForValidation)
                .applyUiSchedulers()
                .subscribe { isValidForm.value = it }
                .addTo(scopesProvider.onClearDisposables)
            isSubscribedOnFieldsValidation = true
        }
    }
}
