/*
 * Draws a section title as a single bold text row with no tap handling. buildView fixes the look
 * once per view: full width, the bold text style and the padding. bind only sets the text,
 * resolving the title against the view's context. Unlike the event model, there is no addTo check,
 * so a model added without a viewObject fails only in bind.
 */
package com.meldalor.search.impl.fon.ui.holder

import android.view.View
import android.view.ViewGroup
import androidx.core.widget.TextViewCompat
import com.airbnb.epoxy.EpoxyModel
import com.google.android.material.textview.MaterialTextView
import com.meldalor.search.impl.R
import com.solrerix.ui.core.common.ext.dip

/** The row of a [PlainHeaderVO]: the section's title in bold. */
class PlainHeaderEpoxyModel_ : EpoxyModel<MaterialTextView>() {
    private var viewObject: PlainHeaderVO? = null

    fun viewObject(viewObject: PlainHeaderVO): PlainHeaderEpoxyModel_ {
        onMutation()
        this.viewObject = viewObject
        return this
    }

    override fun id(key: CharSequence?): PlainHeaderEpoxyModel_ {
        super.id(key)
        return this
    }

    override fun buildView(parent: ViewGroup): View =
        MaterialTextView(parent.context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            TextViewCompat.setTextAppearance(this, R.style.Widget_Betting_Text_Bold_14_ColorGrey_900_100)
            // The padding is 16 on the left and right and 12 above and below.
            setPadding(dip(16), dip(12), dip(16), dip(12))
        }

    override fun bind(view: MaterialTextView) {
        super.bind(view)
        view.text = viewObject!!.title[view.context]
    }

    override fun getDefaultLayout(): Int =
        throw UnsupportedOperationException("Layout resources are unsupported for views created programmatically.")

    override fun getViewType(): Int = 0

    /**
     * Two header models are equal when their base fields and their PlainHeaderVO match, so an
     * unchanged title is not rebound.
     */
    override fun equals(other: Any?): Boolean =
        other === this || (other is PlainHeaderEpoxyModel_ && super.equals(other) && viewObject == other.viewObject)

    override fun hashCode(): Int = 31 * super.hashCode() + (viewObject?.hashCode() ?: 0)
}
