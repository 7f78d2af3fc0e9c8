/*
 * Epoxy model for one saved card whose view is built in code rather than inflated. Bind pushes the
 * card's state into the widget and wires its five callbacks. Only the id and the view object
 * decide equality, so callbacks can change without a rebind.
 */
package com.meldalor.payments.impl.fon.ui.holder

import android.view.ViewGroup
import com.airbnb.epoxy.EpoxyModel
import com.meldalor.payments.impl.fon.ui.widget.CreditCardWidget

/** A saved card in the card selector: the card widget in the card's state, with the card's actions. */
class CreditCardItemEpoxyModel_ : EpoxyModel<CreditCardWidget>() {
    private var viewObject: CreditCardWidgetVO? = null
    private var chooseCardCallback: ((String) -> Unit)? = null
    private var editCardCallback: ((String) -> Unit)? = null
    /**
     * The arguments are id, holder, name, month, year and the favourite flag, matching the adapter
     * built in bind.
     */
    private var saveCardCallback: ((String, String, String, Int, Int, Boolean) -> Unit)? = null
    private var deleteCardCallback: ((String) -> Unit)? = null
    private var cancelEditCallback: ((String) -> Unit)? = null

    override fun id(key: CharSequence?): CreditCardItemEpoxyModel_ {
        super.id(key)
        return this
    }

    fun viewObject(viewObject: CreditCardWidgetVO): CreditCardItemEpoxyModel_ {
        onMutation()
        this.viewObject = viewObject
        return this
    }

    fun chooseCardCallback(callback: (String) -> Unit) = apply { chooseCardCallback = callback }

    fun editCardCallback(callback: (String) -> Unit) = apply { editCardCallback = callback }

    fun saveCardCallback(callback: (String, String, String, Int, Int, Boolean) -> Unit) = apply { saveCardCallback = callback }

    fun deleteCardCallback(callback: ((String) -> Unit)?) = apply { deleteCardCallback = callback }

    fun cancelEditCallback(callback: (String) -> Unit) = apply { cancelEditCallback = callback }

    /**
     * buildView creates the view itself, so Epoxy never asks for a layout id here.
     */
    override fun getDefaultLayout(): Int =
        throw UnsupportedOperationException("Layout resources are unsupported for views created programmatically.")

    /**
     * With no layout id to serve as the view type, the class name's hash gives these views their
     * own recycling pool.
     */
    override fun getViewType(): Int = CreditCardItemEpoxyModel_::class.java.name.hashCode()

    override fun buildView(parent: ViewGroup): CreditCardWidget = CreditCardWidget(parent.context).apply {
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun bind(view: CreditCardWidget) {
        // The state is applied only when a view object is set; the listeners are assigned either
        // way, null included.
        viewObject?.let(view::acceptState)
        view.setOnChooseCardClickListener(chooseCardCallback)
        view.setOnEditClickListener(editCardCallback)
        view.setOnDeleteClickListener(deleteCardCallback)
        view.setOnCancelClickListener(cancelEditCallback)
        // The widget reports month and year as nullable, and the adapter turns a missing value
        // into 0. For example, a blank month with year 5 reaches the callback as 0 and 5.
        view.setOnSaveClickListener(saveCardCallback?.let { save ->
            { id: String, holder: String, name: String, month: Int?, year: Int?, isFavorite: Boolean ->
                save(id, holder, name, month ?: 0, year ?: 0, isFavorite)
            }
        })
    }

    override fun equals(other: Any?): Boolean =
        other is CreditCardItemEpoxyModel_ && super.equals(other) && viewObject == other.viewObject

    override fun hashCode(): Int = 31 * super.hashCode() + viewObject.hashCode()
}
