/*
 * An Epoxy model that builds BetHistoryOldWidget in code and stores the row's old-history view
 * object and click listener through chained setters. bind pushes both onto the view. addTo refuses
 * a model that has no view object. unbind clears the click, so a recycled view keeps no old
 * listener. equals and hashCode compare the view object but only whether a listener is set, so a
 * new lambda alone does not count as a change.
 */
package com.solrerix.bets.impl.ui.widget.main

import android.view.View
import android.view.ViewGroup
import com.airbnb.epoxy.EpoxyModel

/**
 * The Epoxy model of [BetHistoryOldWidget], written by hand in the shape Epoxy generates for a programmatic
 * view: the row's view object goes to [BetHistoryOldWidget.setViewObject], the click to
 * [BetHistoryOldWidget.setOnBetHistoryClickListener].
 */
class BetHistoryOldWidget_ : EpoxyModel<BetHistoryOldWidget>() {
    private var viewObject: BetHistoryVO.BetHistoryOldVO? = null
    private var onBetHistoryClickListener: ((BetHistoryVO) -> Unit)? = null

    fun viewObject(viewObject: BetHistoryVO.BetHistoryOldVO): BetHistoryOldWidget_ {
        // onMutation lets Epoxy reject changes to a model that has already been added to a
        // controller.
        onMutation()
        this.viewObject = viewObject
        return this
    }

    fun onBetHistoryClickListener(listener: ((BetHistoryVO) -> Unit)?): BetHistoryOldWidget_ {
        onMutation()
        onBetHistoryClickListener = listener
        return this
    }

    override fun id(key: CharSequence?): BetHistoryOldWidget_ {
        super.id(key)
        return this
    }

    override fun addTo(controller: com.airbnb.epoxy.EpoxyController) {
        checkNotNull(viewObject) { "A value is required for viewObject" }
        super.addTo(controller)
    }

    override fun buildView(parent: ViewGroup): View =
        BetHistoryOldWidget(parent.context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

    override fun bind(view: BetHistoryOldWidget) {
        super.bind(view)
        // The non-null assertion relies on addTo having refused a model without a view object.
        view.setViewObject(viewObject!!)
        view.setOnBetHistoryClickListener(viewObject, onBetHistoryClickListener)
    }

    override fun unbind(view: BetHistoryOldWidget) {
        super.unbind(view)
        view.setOnBetHistoryClickListener(null, null)
    }

    override fun getDefaultLayout(): Int =
        throw UnsupportedOperationException("Layout resources are unsupported for views created programmatically.")

    override fun getViewType(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is BetHistoryOldWidget_ || !super.equals(other)) return false
        // The listener is compared by presence only: separate lambdas are rarely equal, so
        // comparing them directly would mark every row as changed.
        return viewObject == other.viewObject && (onBetHistoryClickListener == null) == (other.onBetHistoryClickListener == null)
    }

    override fun hashCode(): Int =
        31 * (31 * super.hashCode() + (viewObject?.hashCode() ?: 0)) + (if (onBetHistoryClickListener != null) 1 else 0)
}
