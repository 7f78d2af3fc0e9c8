/*
 * An Epoxy model that builds its text view in code rather than inflating a layout, which is why
 * getDefaultLayout throws and getViewType is overridden. The viewObject setter calls onMutation
 * before storing, so Epoxy can catch a change made after the model was added to a controller.
 */
package com.meldalor.core.support.impl.fon.ui.widget.chat

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.epoxy.EpoxyModel
import com.meldalor.core.support.api.ui.vo.ChatSystemMessageVO

/** The row of a [ChatSystemMessageVO]: its text, centred. */
class ChatSystemMessageWidget_ : EpoxyModel<AppCompatTextView>() {
    private var viewObject: ChatSystemMessageVO? = null

    fun viewObject(viewObject: ChatSystemMessageVO): ChatSystemMessageWidget_ {
        onMutation()
        this.viewObject = viewObject
        return this
    }

    override fun id(key: CharSequence?): ChatSystemMessageWidget_ {
        super.id(key)
        return this
    }

    override fun buildView(parent: ViewGroup): View =
        AppCompatTextView(parent.context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            gravity = Gravity.CENTER_HORIZONTAL
        }

    override fun bind(view: AppCompatTextView) {
        super.bind(view)
        // With no view object or no text, the text is set to null, which also clears text a
        // recycled view kept from an earlier row.
        view.text = viewObject?.text?.get(view.context)
    }

    override fun getDefaultLayout(): Int =
        throw UnsupportedOperationException("Layout resources are unsupported for views created programmatically.")

    /**
     * Epoxy's default view type is taken from the layout, which would throw here, so a fixed value
     * is returned instead.
     */
    override fun getViewType(): Int = 0
}
