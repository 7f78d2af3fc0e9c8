/*
 * Holds one playoff group's data: a required first event, an optional second, divider spacing and
 * a brace flag.
 */
package com.solrerix.worldcup.impl.fon.ui.widget.playoff

import com.solrerix.ui.core.common.vo.ISizeVO
import com.meldalor.core.api.ui.vo.IViewObject

data class WorldCupPlayOffGroupVO(
    val id: String,
    val dividerHeight: ISizeVO,
    val event1: WorldCupPlayOffEventVO,
    val event2: WorldCupPlayOffEventVO?,
    val withBrace: Boolean
) : IViewObject
