/*
 * Shows one recent query as a tappable text row. buildView styles a full-width text view with the
 * regular text style and padding. bind resolves the query with the view's context, shows it and
 * wires the tap, and unbind removes the tap handler. There is no addTo check, so a model missing
 * its viewObject fails with a NullPointerException in bind.
 */
package com.meldalor.search.impl.fon.ui.holder

import android.view.View
import android.view.ViewGroup
import androidx.core.widget.TextViewCompat
import com.airbnb.epoxy.EpoxyModel
import com.google.android.material.textview.MaterialTextView
import com.meldalor.search.impl.R
import com.solrerix.ui.core.common.ext.dip

/** The row of a [RecentQueryVO]: the query's text; a tap hands the query to the click listener. */
class RecentQueryEpoxyModel_ : EpoxyModel<MaterialTextView>() {
    private var viewObject: RecentQueryVO? = null
    private var onClickListener: ((String) -> Unit)? = null

    fun viewObject(viewObject: RecentQueryVO): RecentQueryEpoxyModel_ {
        onMutation()
        this.viewObject = viewObject
        return this
    }

    fun onClickListener(listener: ((String) -> Unit)?): RecentQueryEpoxyModel_ {
        onMutation()
        onClickListener = listener
        return this
    }

    override fun id(key: CharSequence?): RecentQueryEpoxyModel_ {
        super.id(key)
        return this
    }

    override fun buildView(parent: ViewGroup): View =
        MaterialTextView(parent.context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            TextViewCompat.setTextAppearance(this, R.style.Widget_Betting_Text_Regular_14_ColorGrey_900_80)
            setPadding(dip(16), dip(12), dip(16), dip(12))
        }

    override fun bind(view: MaterialTextView) {
        super.bind(view)
        // The query is resolved once and captured by the click handler, so the listener receives
        // exactly the text that is shown, as a String rather than the IStringVO.
        val query = viewObject!!.query[view.context]
        view.text = query
        // With no listener set, null is passed and the row stops reacting to taps. This also
        // removes a handler left over from an earlier bind of a recycled view.
        view.setOnClickListener(onClickListener?.let { listener -> View.OnClickListener { listener(query) } })
    }

    override fun unbind(view: MaterialTextView) {
        super.unbind(view)
        view.setOnClickListener(null)
    }

    override fun getDefaultLayout(): Int =
        throw UnsupportedOperationException("Layout resources are unsupported for views created programmatically.")

    override fun getViewType(): Int = 0

    /**
     * As in EventWidget_, the query is compared by value and the listener only by whether one is
     * set.
     */
    override fun equals(other: Any?): Boolean =
        other === this || (other is RecentQueryEpoxyModel_ && super.equals(other) && viewObject == other.viewObject &&
            (onClickListener == null) == (other.onClickListener == null))

    override fun hashCode(): Int = 31 * super.hashCode() + (viewObject?.hashCode() ?: 0)
}
