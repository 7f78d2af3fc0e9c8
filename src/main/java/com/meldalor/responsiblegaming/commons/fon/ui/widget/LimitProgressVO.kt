package com.meldalor.responsiblegaming.commons.fon.ui.widget

import com.solrerix.ui.core.common.vo.IStringVO

/** A limit row: its title, its amount ([value]) or length ([limit]) and the part used, in percent. */
data class LimitProgressVO(
    val title: IStringVO,
    val value: IStringVO? = null,
    val progress: Int? = null,
    val limit: IStringVO? = null
)
