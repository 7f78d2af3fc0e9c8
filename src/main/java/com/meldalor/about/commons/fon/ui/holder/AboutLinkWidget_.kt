/*
 * Holds the link and the click listener that an Epoxy controller sets through chained calls. It
 * checks in addTo that a link was set, and copies both onto the row each time Epoxy binds it. Its
 * equality, which Epoxy uses to decide whether a row needs rebinding, compares the link by value
 * but checks only whether a listener is present.
 */
package com.meldalor.about.commons.fon.ui.holder

import android.view.View
import android.view.ViewGroup
import com.airbnb.epoxy.EpoxyModel
import com.meldalor.about.commons.fon.ui.vo.AboutLinkVO

/**
 * The Epoxy model of [AboutLinkWidget], written by hand in the shape Epoxy generates for a
 * programmatic view: the row is built in code, the bound link goes to [AboutLinkWidget.acceptState]
 * and the click listener to [AboutLinkWidget.setOnItemClickListener].
 */
internal class AboutLinkWidget_ : EpoxyModel<AboutLinkWidget>() {
    private var acceptState: AboutLinkVO? = null
    private var onItemClickListener: ((AboutLinkVO) -> Unit)? = null

    /**
     * Each setter calls onMutation first, which lets Epoxy reject changes to a model already added
     * to a controller, then returns this for chaining.
     */
    fun acceptState(viewObject: AboutLinkVO): AboutLinkWidget_ {
        onMutation()
        acceptState = viewObject
        return this
    }

    fun onItemClickListener(listener: ((AboutLinkVO) -> Unit)?): AboutLinkWidget_ {
        onMutation()
        onItemClickListener = listener
        return this
    }

    override fun id(key: CharSequence?): AboutLinkWidget_ {
        super.id(key)
        return this
    }

    override fun addTo(controller: com.airbnb.epoxy.EpoxyController) {
        // Fails while the list is being built if no link was set, so the acceptState!! in bind
        // always has a value for a model added through addTo.
        checkNotNull(acceptState) { "A value is required for acceptState" }
        super.addTo(controller)
    }

    override fun buildView(parent: ViewGroup): View =
        AboutLinkWidget(parent.context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

    override fun bind(view: AboutLinkWidget) {
        super.bind(view)
        view.acceptState(acceptState!!)
        view.setOnItemClickListener(onItemClickListener)
    }

    override fun unbind(view: AboutLinkWidget) {
        super.unbind(view)
        // Drops the listener so a recycled row does not keep the old callback.
        view.setOnItemClickListener(null)
    }

    override fun getDefaultLayout(): Int =
        throw UnsupportedOperationException("Layout resources are unsupported for views created programmatically.")

    override fun getViewType(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is AboutLinkWidget_ || !super.equals(other)) return false
        // The listener counts only as null or not null, so a new lambda on each rebuild is not
        // seen as a change, while a changed id, caption or url is.
        return acceptState == other.acceptState && (onItemClickListener == null) == (other.onItemClickListener == null)
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (acceptState?.hashCode() ?: 0)
        // Adds 1 or 0 for the listener, matching equals so equal models get equal hashes.
        result = 31 * result + (if (onItemClickListener != null) 1 else 0)
        return result
    }
}
