package com.meldalor.top.impl.fon.ui.view

/** The top list's row for a top event's placeholder, on the plain row of [TopPlainEpoxyModel]. */
class TopEventPlaceholderEpoxyModel_ : TopPlainEpoxyModel<TopEventPlaceholderEpoxyModel_>() {
}
