/*
 * Hosts a deposit form widget in an Epoxy list. bind first lets the form controller populate the
 * FormWidget with the view object, then hands the widget, the controller and the holder's
 * attachment LiveData to bindCallback. The attachment flag turns true on attach to the window and
 * false on detach, so whatever bindCallback connects can follow whether the form is on screen.
 */
package com.meldalor.payments.impl.fon.ui.holder

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.solrerix.ui.core.common.ext.hideKeyboard
import com.meldalor.core.ui.viewholder.base.KotlinEpoxyHolder
import com.meldalor.payments.commons.ui.controller.IFormController
import com.meldalor.payments.commons.ui.vo.DepositFormVO
import com.meldalor.payments.commons.ui.widget.IFormWidget
import com.meldalor.payments.impl.fon.R
import com.meldalor.payments.impl.fon.ui.widget.FormWidget

internal abstract class DepositFormEpoxyModel : EpoxyModelWithHolder<DepositFormEpoxyModel.Holder>() {

    @EpoxyAttribute
    lateinit var viewObject: DepositFormVO

    @EpoxyAttribute
    lateinit var formController: IFormController<DepositFormVO>

    /**
     * DoNotHash keeps the callback out of Epoxy's diffing, so a new lambda instance alone does not
     * mark the model as changed.
     */
    @EpoxyAttribute(
        EpoxyAttribute.Option.DoNotHash
    )
    lateinit var bindCallback: (IFormWidget, IFormController<DepositFormVO>, LiveData<Boolean>) -> Unit

    override fun getDefaultLayout() = R.layout.vh_form

    override fun getViewType(): Int {
        // The view type comes from the view object's class name instead of the layout, so only
        // models that return this same value share recycled views.
        return DepositFormVO::class.java.canonicalName!!.hashCode()
    }

    override fun bind(holder: Holder) {
        holder.bind(formController, viewObject)
        bindCallback(holder.formWidget, formController, holder.attachLiveData)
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

        val attachLiveData = MutableLiveData(false)
        val formWidget by bind<FormWidget>(R.id.form_widget)

        fun bind(
            formController: IFormController<DepositFormVO>,
            viewObject: DepositFormVO
        ) {
            formController.populate(formWidget, viewObject)

            // Touches that reach the widget itself drop focus and hide the keyboard, and returning
            // true consumes them.
            formWidget.setOnTouchListener { v, _ ->
                v.clearFocus()
                formWidget.hideKeyboard()
                true
            }
        }
    }
}
