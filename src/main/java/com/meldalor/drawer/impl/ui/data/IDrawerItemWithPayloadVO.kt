package com.meldalor.drawer.impl.ui.data

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.navigation.api.screen.BaseScreenPayload

/** A drawer row that opens a screen: its type and the payload of the screen, made on click. */
interface IDrawerItemWithPayloadVO : IViewObject {
    val itemType: DrawerMenuItemType
    val payload: () -> BaseScreenPayload
}
