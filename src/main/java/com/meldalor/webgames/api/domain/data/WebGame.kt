package com.meldalor.webgames.api.domain.data

import com.solrerix.ui.core.common.vo.IStringVO

/** A web game of the casino menu: its alias, its caption and the page it opens. */
data class WebGame(
    val alias: String,
    val title: IStringVO,
    val url: String,
)
