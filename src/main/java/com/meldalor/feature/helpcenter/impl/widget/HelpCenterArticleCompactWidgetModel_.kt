/*
 * Epoxy model for one article row: it stores the row's view object and click listener, creates the
 * row view in code and passes both to the view on bind.
 */
package com.meldalor.feature.helpcenter.impl.widget

import android.view.View
import android.view.ViewGroup
import com.airbnb.epoxy.EpoxyModel
import com.meldalor.feature.helpcenter.commons.ui.vo.HelpCenterArticleCompactVO

/**
 * The Epoxy model of an article's row ([HelpCenterArticleCompactWidget]), written by hand in the shape Epoxy generates
 * for a programmatic view.
 */
internal class HelpCenterArticleCompactWidgetModel_ : EpoxyModel<HelpCenterArticleCompactWidget>() {
    private var acceptState: HelpCenterArticleCompactVO? = null
    private var onPostClickListener: ((String, List<String>) -> Unit)? = null

    fun acceptState(acceptState: HelpCenterArticleCompactVO): HelpCenterArticleCompactWidgetModel_ {
        // onMutation lets Epoxy refuse changes to a model already added to a built controller.
        onMutation()
        this.acceptState = acceptState
        return this
    }

    fun onPostClickListener(listener: (String, List<String>) -> Unit): HelpCenterArticleCompactWidgetModel_ {
        onMutation()
        this.onPostClickListener = listener
        return this
    }

    override fun id(key: CharSequence?): HelpCenterArticleCompactWidgetModel_ {
        super.id(key)
        return this
    }

    override fun bind(view: HelpCenterArticleCompactWidget) {
        super.bind(view)
        acceptState?.let(view::acceptState)
        onPostClickListener?.let(view::setOnPostClickListener)
    }

    override fun buildView(parent: ViewGroup): View =
        HelpCenterArticleCompactWidget(parent.context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

    /**
     * Views come from buildView, so a layout request throws.
     */
    override fun getDefaultLayout(): Int =
        throw UnsupportedOperationException("Layout resources are unsupported for views created programmatically.")

    /**
     * The class's hash is the view type, so every article row shares one type.
     */
    override fun getViewType(): Int = HelpCenterArticleCompactWidgetModel_::class.java.hashCode()

    /**
     * The click listener is left out, so a rebuild that only swaps the lambda counts as unchanged
     * and does not rebind.
     */
    override fun equals(other: Any?): Boolean =
        other is HelpCenterArticleCompactWidgetModel_ && super.equals(other) && acceptState == other.acceptState

    /**
     * Only acceptState joins the base hash, as in equals; a null state adds 0.
     */
    override fun hashCode(): Int = super.hashCode() * 31 + acceptState.hashCode()
}
