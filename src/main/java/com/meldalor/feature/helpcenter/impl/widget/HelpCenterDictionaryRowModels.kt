package com.meldalor.feature.helpcenter.impl.widget

import com.meldalor.feature.helpcenter.impl.widget.richtext.RTTextWidgetModel_

/** The dictionary's letter rows (no stand-in data has a dictionary) share the plain text row. */
typealias HelpCenterDictionaryCategoryWidgetModel_ = RTTextWidgetModel_
