/*
 * Holds what one bonus row in the drawer shows: a label, three optional bonus amounts, an action
 * label, a selection flag and a position in its group, plus a function that supplies the
 * navigation payload.
 */
package com.meldalor.drawer.impl.ui.holder

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.drawer.impl.ui.data.DrawerItemPosition
import com.meldalor.drawer.impl.ui.data.DrawerMenuItemType
import com.meldalor.drawer.impl.ui.data.IDrawerItemWithPayloadVO
import com.meldalor.drawer.impl.ui.data.IDrawerItemWithPositionVO
import com.meldalor.navigation.api.screen.BaseScreenPayload

/**
 * A null amount hides that amount's view, and the value row is hidden only when all three amounts
 * are null.
 */
internal data class DrawerBonusItemVO(
    val id: String,
    val text: IStringVO,
    val freeBet: IStringVO?,
    val riskFreeBet: IStringVO?,
    val freeSpin: IStringVO?,
    val action: IStringVO,
    val isSelected: Boolean,
    override val itemType: DrawerMenuItemType,
    override val positionInGroup: DrawerItemPosition,
    override val payload: () -> BaseScreenPayload
) : IDrawerItemWithPositionVO, IDrawerItemWithPayloadVO
