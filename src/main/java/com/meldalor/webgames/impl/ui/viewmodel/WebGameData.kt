package com.meldalor.webgames.impl.ui.viewmodel

import com.solrerix.core.common.data.Optional
import com.solrerix.ui.core.common.vo.IStringVO

/** A web game's page: its title and address (none when it has none). */
internal data class WebGameData(
    val title: IStringVO,
    val url: Optional<String>,
)
