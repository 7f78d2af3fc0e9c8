package com.meldalor.core.impl.fon.ui.widget.inputlayout.search

import com.solrerix.ui.core.common.vo.IStringVO

/** What the search field shows while empty. */
data class SearchInputVO(val hint: IStringVO)
