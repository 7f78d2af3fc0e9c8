/*
 * Hand-written Epoxy model subclass that adds chainable setters for the view object, the form
 * controller and the bind callback, each guarded by onMutation. A new Holder is created for each
 * view.
 */
package com.meldalor.payments.impl.fon.ui.holder

import android.view.ViewParent
import androidx.lifecycle.LiveData
import com.meldalor.payments.commons.ui.vo.DepositFormVO
import com.meldalor.payments.commons.ui.controller.IFormController
import com.meldalor.payments.commons.ui.widget.IFormWidget

/**
 * The deposit form's model with its attributes' setters, as Epoxy's processor would write it for
 * [DepositFormEpoxyModel]. A model of another form or controller binds again.
 */
internal class DepositFormEpoxyModel_ : DepositFormEpoxyModel() {

    override fun id(key: CharSequence?): DepositFormEpoxyModel_ {
        super.id(key)
        return this
    }

    fun viewObject(viewObject: DepositFormVO): DepositFormEpoxyModel_ {
        onMutation()
        this.viewObject = viewObject
        return this
    }

    fun formController(formController: IFormController<DepositFormVO>): DepositFormEpoxyModel_ {
        onMutation()
        this.formController = formController
        return this
    }

    /**
     * The bind callback is left out of equals and hashCode, so swapping it alone never causes a
     * rebind.
     */
    fun bindCallback(
        bindCallback: (IFormWidget, IFormController<DepositFormVO>, LiveData<Boolean>) -> Unit
    ): DepositFormEpoxyModel_ {
        onMutation()
        this.bindCallback = bindCallback
        return this
    }

    override fun createNewHolder(parent: ViewParent): Holder = Holder()

    override fun equals(other: Any?): Boolean = other is DepositFormEpoxyModel_ && super.equals(other) &&
        viewObject == other.viewObject && formController === other.formController

    /**
     * The controller is left out of the hash. Models that are equal share the same view object, so
     * their hashes still agree.
     */
    override fun hashCode(): Int = 31 * super.hashCode() + viewObject.hashCode()
}
