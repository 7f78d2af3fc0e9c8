/*
 * Hosts a FormWidget as a single Epoxy row for a WithdrawalFormVO. On bind, the holder lets the
 * IFormController populate the widget and installs a touch handler. The model then passes the
 * widget, the controller and the holder's attachment LiveData to bindCallback. Attach and detach
 * events switch that LiveData between true and false, so whatever received it can follow whether
 * the row is on screen.
 */
package com.meldalor.payments.impl.fon.ui.holder

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.solrerix.ui.core.common.ext.hideKeyboard
import com.meldalor.core.ui.viewholder.base.KotlinEpoxyHolder
import com.meldalor.payments.commons.ui.controller.IFormController
import com.meldalor.payments.commons.ui.widget.IFormWidget
import com.meldalor.payments.impl.fon.R
import com.meldalor.payments.impl.fon.ui.widget.FormWidget

@EpoxyModelClass
abstract class WithdrawalFormEpoxyModel : EpoxyModelWithHolder<WithdrawalFormEpoxyModel.Holder>() {

    @EpoxyAttribute
    lateinit var viewObject: WithdrawalFormVO

    @EpoxyAttribute
    lateinit var formController: IFormController<WithdrawalFormVO>

    override fun getDefaultLayout(): Int = R.layout.vh_form

    @EpoxyAttribute
    lateinit var bindCallback: (
        formWidget: IFormWidget,
        formController: IFormController<WithdrawalFormVO>,
        holderAttached: LiveData<Boolean>
    ) -> Unit

    /**
     * The view type comes from the hash of WithdrawalFormVO's canonical name, so every instance of
     * this model shares one view type.
     */
    override fun getViewType(): Int = WithdrawalFormVO::class.java.canonicalName!!.hashCode()

    override fun bind(holder: Holder) {
        // populate runs before bindCallback, so the callback receives a widget that is already
        // filled.
        holder.bind(formController, viewObject)
        bindCallback.invoke(holder.formWidget, formController, holder.attachLiveData)
    }

    override fun onViewAttachedToWindow(holder: Holder) {
        super.onViewAttachedToWindow(holder)
        holder.attachLiveData.value = true
    }

    override fun onViewDetachedFromWindow(holder: Holder) {
        super.onViewDetachedFromWindow(holder)
        holder.attachLiveData.value = false
    }

    class Holder : KotlinEpoxyHolder() {

        /**
         * Starts as false and lives as long as the holder, so every bind hands bindCallback the
         * same LiveData object.
         */
        val attachLiveData = MutableLiveData(false)
        val formWidget by bind<FormWidget>(R.id.form_widget)

        fun bind(formController: IFormController<WithdrawalFormVO>, viewObject: WithdrawalFormVO) {
            formController.populate(formWidget, viewObject)
            // Returning true consumes the touch, so the widget's own onTouchEvent does not run for
            // it; instead, focus is cleared and the keyboard is hidden.
            formWidget!!.setOnTouchListener { view, event ->
                view.clearFocus()
                formWidget!!.hideKeyboard()
                true
            }
        }
    }
}
