/*
 * Builds one row of the operations list as a single TextView made in code. The fluent setters
 * store the row's data and click handler, addTo refuses a model without data, bind fills the text
 * and wires the click, and unbind removes the click. Each setter calls onMutation first, so Epoxy
 * can check that the model is not changed after it was added. equals and hashCode decide whether
 * Epoxy rebinds the row.
 */
package com.meldalor.operations.impl.ui.holder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.meldalor.operations.commons.ui.vo.OperationVO

/**
 * The Epoxy model of an operation's row, written by hand in the shape Epoxy generates for a
 * programmatic view: the row shows the operation's name, sum, date and time; its click hands the
 * row to [onClickListener].
 */
class OperationEpoxyModel_ : EpoxyModel<TextView>() {
    private var viewObject: OperationVO? = null
    private var onClickListener: ((OperationVO) -> Unit)? = null

    fun viewObject(viewObject: OperationVO): OperationEpoxyModel_ {
        onMutation()
        this.viewObject = viewObject
        return this
    }

    fun onClickListener(listener: ((OperationVO) -> Unit)?): OperationEpoxyModel_ {
        onMutation()
        onClickListener = listener
        return this
    }

    override fun id(key: CharSequence?): OperationEpoxyModel_ {
        super.id(key)
        return this
    }

    override fun addTo(controller: com.airbnb.epoxy.EpoxyController) {
        // The check runs before super.addTo, so a model without data fails when it is added rather
        // than later at the !! in bind.
        checkNotNull(viewObject) { "A value is required for viewObject" }
        super.addTo(controller)
    }

    override fun buildView(parent: ViewGroup): View =
        TextView(parent.context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

    override fun bind(view: TextView) {
        super.bind(view)
        val coupon = viewObject!!.operationCoupon
        // Each part is resolved against the view's context, and the parts are joined with single
        // spaces in this order.
        view.text = listOf(coupon.name, coupon.sum.stakeSum, coupon.datePart, coupon.timePart)
            .joinToString(" ") { it.get(view.context) }
        // The handler is read at tap time, and it receives the data bound to this model.
        view.setOnClickListener { onClickListener?.invoke(viewObject!!) }
    }

    override fun unbind(view: TextView) {
        super.unbind(view)
        // Clearing the click keeps a recycled view from calling into this model after unbind.
        view.setOnClickListener(null)
    }

    override fun getDefaultLayout(): Int =
        throw UnsupportedOperationException("Layout resources are unsupported for views created programmatically.")

    override fun getViewType(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is OperationEpoxyModel_ || !super.equals(other)) return false
        // Only whether a listener is set is compared, not which one, so a new lambda with the same
        // data counts as no change and causes no rebind; hashCode mirrors this with 1 or 0.
        return viewObject == other.viewObject && (onClickListener == null) == (other.onClickListener == null)
    }

    override fun hashCode(): Int =
        31 * (31 * super.hashCode() + (viewObject?.hashCode() ?: 0)) + (if (onClickListener != null) 1 else 0)
}
