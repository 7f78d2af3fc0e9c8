/*
 * Immutable state for one loyalty menu row, rendered by DrawerLoyaltyMenuItemWidget.acceptState.
 * Because payload is a lambda, the screen payload is built only when invoked. Data-class equality
 * compares that lambda by reference, so two otherwise equal items holding different lambda
 * instances are unequal.
 */
package com.meldalor.drawer.impl.ui.holder

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.drawer.impl.ui.data.DrawerItemPosition
import com.meldalor.drawer.impl.ui.data.DrawerMenuItemType
import com.meldalor.drawer.impl.ui.data.IDrawerItemWithPayloadVO
import com.meldalor.drawer.impl.ui.data.IDrawerItemWithPositionVO
import com.meldalor.navigation.api.screen.BaseScreenPayload

internal data class DrawerLoyaltyMenuItemVO(
    val id: String,
    val title: IStringVO,
    val isSelected: Boolean,
    val isNew: Boolean,
    val noticeId: String?,
    override val itemType: DrawerMenuItemType,
    override val positionInGroup: DrawerItemPosition,
    override val payload: () -> BaseScreenPayload,
) : IDrawerItemWithPositionVO, IDrawerItemWithPayloadVO
