package com.meldalor.drawer.impl.ui.data

import com.solrerix.ui.core.common.vo.IStringVO

/** The rules link of the about section that the side menu shows as its rules row: its title and page. */
data class RulesData(
    val label: String,
    val title: IStringVO,
    val url: String,
)
