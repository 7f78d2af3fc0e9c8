/*
 * Holds the display state of one drawer navigation button: a title, an optional count, the
 * selection flag, and a function that builds the screen payload when called.
 */
package com.meldalor.drawer.impl.ui.holder

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.drawer.impl.ui.data.DrawerMenuItemType
import com.meldalor.drawer.impl.ui.data.IDrawerItemWithPayloadVO
import com.meldalor.navigation.api.screen.BaseScreenPayload

data class DrawerNavigationButtonItemVO(
    val id: String,
    val title: IStringVO,
    val count: IStringVO? = null,
    val isSelected: Boolean,
    override val itemType: DrawerMenuItemType,
    override val payload: () -> BaseScreenPayload,
) : IViewObject, IDrawerItemWithPayloadVO
