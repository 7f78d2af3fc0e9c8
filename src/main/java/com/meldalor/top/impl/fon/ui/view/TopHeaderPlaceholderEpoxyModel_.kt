package com.meldalor.top.impl.fon.ui.view

/** The top list's row for a section header's placeholder, on the plain row of [TopPlainEpoxyModel]. */
class TopHeaderPlaceholderEpoxyModel_ : TopPlainEpoxyModel<TopHeaderPlaceholderEpoxyModel_>() {
}
