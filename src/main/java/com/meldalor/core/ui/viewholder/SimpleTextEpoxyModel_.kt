package com.meldalor.core.ui.viewholder

/** A [SimpleTextVO] row: the help centre's plain text row. */
typealias SimpleTextEpoxyModel_ = com.meldalor.feature.helpcenter.impl.widget.richtext.RTTextWidgetModel_
