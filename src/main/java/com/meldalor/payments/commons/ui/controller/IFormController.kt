package com.meldalor.payments.commons.ui.controller

import com.meldalor.payments.commons.domain.dto.BankSelectionDTO
import com.meldalor.payments.commons.ui.widget.IFormWidget
import io.reactivex.disposables.CompositeDisposable

/** Fills a payment form widget from a state and keeps its submit state in step with the fields. */
interface IFormController<S> {

    fun populate(formWidget: IFormWidget, state: S)

    fun subscribeToItemsChanges(formWidget: IFormWidget, disposables: CompositeDisposable)

    fun selectBank(selection: BankSelectionDTO)
}
