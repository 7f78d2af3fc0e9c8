package com.meldalor.top.impl.fon.ui.view

import android.view.View

/**
 * The empty footer under the top events: its [Height] is the live one when any top event is live,
 * and its content shows only when [isContentVisible].
 */
abstract class TopEmptyFooterEpoxyModel : TopPlainEpoxyModel<TopEmptyFooterEpoxyModel_>() {
    enum class Height { LIVE, UPCOMING }

    protected var height: Height = Height.UPCOMING
    protected var isContentVisible: Boolean = false

    override fun bind(view: View) {
        super.bind(view)
        view.visibility = if (isContentVisible) View.VISIBLE else View.INVISIBLE
    }
}
