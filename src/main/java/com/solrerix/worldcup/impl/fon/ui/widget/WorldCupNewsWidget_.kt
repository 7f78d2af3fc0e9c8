/*
 * Holds the news row's view object and tap listener for Epoxy. When bound, it hands them to a
 * WorldCupNewsWidget that it builds in code.
 */
package com.solrerix.worldcup.impl.fon.ui.widget

import android.view.View
import android.view.ViewGroup
import com.airbnb.epoxy.EpoxyModel

/**
 * The Epoxy model of [WorldCupNewsWidget], written by hand in the shape Epoxy generates for a
 * programmatic view.
 */
class WorldCupNewsWidget_ : EpoxyModel<WorldCupNewsWidget>() {
    private var viewObject: WorldCupNewsVO? = null
    private var onNewsItemClickListener: ((WorldCupNewsItemVO) -> Unit)? = null

    fun viewObject(viewObject: WorldCupNewsVO): WorldCupNewsWidget_ {
        // Lets Epoxy check that the model is not changed after it was added to a controller.
        onMutation()
        this.viewObject = viewObject
        return this
    }

    fun onNewsItemClickListener(listener: ((WorldCupNewsItemVO) -> Unit)?): WorldCupNewsWidget_ {
        onMutation()
        this.onNewsItemClickListener = listener
        return this
    }

    override fun id(key: CharSequence?): WorldCupNewsWidget_ {
        super.id(key)
        return this
    }

    override fun addTo(controller: com.airbnb.epoxy.EpoxyController) {
        // Fails the build with an IllegalStateException when viewObject was never set, so bind can
        // rely on it.
        checkNotNull(viewObject) { "A value is required for viewObject" }
        super.addTo(controller)
    }

    override fun buildView(parent: ViewGroup): View =
        WorldCupNewsWidget(parent.context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

    override fun bind(view: WorldCupNewsWidget) {
        super.bind(view)
        // The order against setViewObject does not matter, because the view reads the listener at
        // tap time.
        view.setOnNewsItemClickListener(onNewsItemClickListener)
        view.setViewObject(viewObject!!)
    }

    override fun getDefaultLayout(): Int =
        throw UnsupportedOperationException("Layout resources are unsupported for views created programmatically.")

    override fun getViewType(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is WorldCupNewsWidget_ || !super.equals(other)) return false
        // Listeners are compared only by being set or not, so a fresh lambda on each build does
        // not count as a change; a different view object does.
        return viewObject == other.viewObject && (onNewsItemClickListener == null) == (other.onNewsItemClickListener == null)
    }

    override fun hashCode(): Int = 31 * super.hashCode() + (viewObject?.hashCode() ?: 0)
}
