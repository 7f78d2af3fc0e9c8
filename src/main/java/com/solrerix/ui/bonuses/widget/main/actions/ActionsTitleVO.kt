/*
 * Wraps a section title string; because the id defaults to one constant, two defaulted instances
 * are equal only when their titles are.
 */
package com.solrerix.ui.bonuses.widget.main.actions

import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.core.common.vo.IViewObjectV2

data class ActionsTitleVO(
    override val id: String = "ActionsTitleVO",
    val title: IStringVO
) : IViewObjectV2 {
}
