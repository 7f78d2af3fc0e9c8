package com.meldalor.payments.impl.fon.ui.view.child

import android.view.View
import androidx.core.view.doOnDetach
import com.meldalor.payments.commons.ui.controller.IFormController
import com.meldalor.payments.commons.ui.widget.IFormWidget
import io.reactivex.disposables.CompositeDisposable

/**
 * A form widget shown on screen follows its controller's fields: the submit button is allowed while
 * they are valid, until the widget leaves the window.
 */
internal fun IFormWidget.onAttachedFormController(formController: IFormController<*>) {
    val disposables = CompositeDisposable()
    formController.subscribeToItemsChanges(this, disposables)
    (this as? View)?.doOnDetach { disposables.clear() }
}
