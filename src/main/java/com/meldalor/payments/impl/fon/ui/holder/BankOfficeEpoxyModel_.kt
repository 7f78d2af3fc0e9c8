/*
 * Epoxy model that shows one office suggestion in the shared bank search row layout. A tap reports
 * the office id captured at bind time.
 */
package com.meldalor.payments.impl.fon.ui.holder

import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.meldalor.payments.impl.fon.R

/** An office suggested under the bank search's office field: its caption; a tap passes its id on. */
class BankOfficeEpoxyModel_ : EpoxyModel<TextView>() {
    private var viewObject: BankOfficeVO? = null
    private var onClickListener: ((Int) -> Unit)? = null

    /**
     * onMutation lets Epoxy reject changes made after the model has been added to its controller.
     */
    fun viewObject(viewObject: BankOfficeVO): BankOfficeEpoxyModel_ {
        onMutation()
        this.viewObject = viewObject
        return this
    }

    fun onClickListener(onClickListener: (Int) -> Unit): BankOfficeEpoxyModel_ {
        this.onClickListener = onClickListener
        return this
    }

    /**
     * Epoxy ids are longs, so the office's Int id is widened before it is stored.
     */
    fun id(id: Int): BankOfficeEpoxyModel_ {
        super.id(id.toLong())
        return this
    }

    override fun getDefaultLayout(): Int = R.layout.v_bank_search_item

    override fun bind(view: TextView) {
        val item = viewObject ?: return
        view.text = item.caption
        view.setOnClickListener { onClickListener?.invoke(item.id) }
    }

    override fun unbind(view: TextView) {
        // Dropping the listener on unbind stops a reused row from firing for an office it no
        // longer shows.
        view.setOnClickListener(null)
    }

    override fun equals(other: Any?): Boolean =
        other is BankOfficeEpoxyModel_ && super.equals(other) && viewObject == other.viewObject

    override fun hashCode(): Int = 31 * super.hashCode() + viewObject.hashCode()
}
