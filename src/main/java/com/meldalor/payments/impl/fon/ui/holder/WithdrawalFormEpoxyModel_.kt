/*
 * Gives the withdrawal form model chainable setters for its view object, form controller and bind
 * callback, plus the holder factory and the equality Epoxy uses to decide whether a model changed.
 * Each setter reports the change through onMutation before storing the value, then returns the
 * same instance so calls can be chained.
 */
package com.meldalor.payments.impl.fon.ui.holder

import android.view.ViewParent
import androidx.lifecycle.LiveData
import com.meldalor.payments.commons.ui.controller.IFormController
import com.meldalor.payments.commons.ui.widget.IFormWidget

/**
 * The withdrawal form's model with its attributes' setters, as Epoxy's processor would write it for
 * [WithdrawalFormEpoxyModel]. A model of another form or controller binds again.
 */
class WithdrawalFormEpoxyModel_ : WithdrawalFormEpoxyModel() {

    override fun id(key: CharSequence?): WithdrawalFormEpoxyModel_ {
        super.id(key)
        return this
    }

    fun viewObject(viewObject: WithdrawalFormVO): WithdrawalFormEpoxyModel_ {
        // onMutation runs before the assignment so Epoxy can check that a model already added to a
        // controller is not changed afterwards.
        onMutation()
        this.viewObject = viewObject
        return this
    }

    fun formController(formController: IFormController<WithdrawalFormVO>): WithdrawalFormEpoxyModel_ {
        onMutation()
        this.formController = formController
        return this
    }

    fun bindCallback(
        bindCallback: (IFormWidget, IFormController<WithdrawalFormVO>, LiveData<Boolean>) -> Unit
    ): WithdrawalFormEpoxyModel_ {
        onMutation()
        this.bindCallback = bindCallback
        return this
    }

    override fun createNewHolder(parent: ViewParent): Holder = Holder()

    /**
     * The bind callback takes no part in equality. The controller must be the very same instance,
     * while the view object only needs to be equal.
     */
    override fun equals(other: Any?): Boolean = other is WithdrawalFormEpoxyModel_ && super.equals(other) &&
        viewObject == other.viewObject && formController === other.formController

    /**
     * Only the view object feeds the hash. Models that are equal share an equal view object, so
     * their hashes match.
     */
    override fun hashCode(): Int = 31 * super.hashCode() + viewObject.hashCode()
}
