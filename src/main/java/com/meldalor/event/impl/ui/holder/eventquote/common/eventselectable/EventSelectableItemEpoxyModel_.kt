/*
 * The text view is built in code instead of inflated: buildView makes a wrapping MaterialTextView
 * with fixed padding, and bind copies the view object's title and selection onto it and wires the
 * tap. viewObject must be set before bind, because reading the unset lateinit field throws.
 * Equality looks only at the view object, so a changed selection makes models differ while a new
 * click listener alone does not.
 */
package com.meldalor.event.impl.ui.holder.eventquote.common.eventselectable

import android.view.View
import android.view.ViewGroup
import com.airbnb.epoxy.EpoxyModel
import com.google.android.material.textview.MaterialTextView
import com.meldalor.event.commons.ui.vo.eventquote.common.eventselectable.EventSelectableItemVO

/**
 * One choice of a table's selector (for [EventSelectableItemsEpoxyModel]'s calls, in the
 * shape Epoxy generates for a programmatic view): its title, selected when chosen; a tap goes to
 * the click listener.
 */
internal class EventSelectableItemEpoxyModel_ : EpoxyModel<MaterialTextView>() {
    private lateinit var viewObject: EventSelectableItemVO
    private var onClickListener: (EventSelectableItemVO) -> Unit = {}

    override fun id(key: CharSequence?): EventSelectableItemEpoxyModel_ {
        super.id(key)
        return this
    }

    fun viewObject(viewObject: EventSelectableItemVO): EventSelectableItemEpoxyModel_ {
        onMutation()
        this.viewObject = viewObject
        return this
    }

    fun onClickListener(onClickListener: (EventSelectableItemVO) -> Unit): EventSelectableItemEpoxyModel_ {
        onMutation()
        this.onClickListener = onClickListener
        return this
    }

    override fun buildView(parent: ViewGroup): View =
        MaterialTextView(parent.context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // setPadding takes raw pixels, not dp, so this padding looks smaller on denser
            // screens.
            setPadding(24, 12, 24, 12)
        }

    override fun bind(view: MaterialTextView) {
        super.bind(view)
        // The click lambda captures this local, so a tap reports the item that was bound here.
        val item = viewObject
        view.text = item.title.get(view.context)
        view.isSelected = item.isSelected
        view.setOnClickListener { onClickListener(item) }
    }

    override fun getDefaultLayout(): Int =
        throw UnsupportedOperationException("Layout resources are unsupported for views created programmatically.")

    /**
     * Every item shares view type 0, so the RecyclerView may reuse one item's view for another.
     */
    override fun getViewType(): Int = 0

    override fun equals(other: Any?): Boolean =
        other is EventSelectableItemEpoxyModel_ && super.equals(other) && viewObject == other.viewObject

    override fun hashCode(): Int = 31 * super.hashCode() + viewObject.hashCode()
}
