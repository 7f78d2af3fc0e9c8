package com.meldalor.drawer.impl.ui.data

import com.meldalor.core.api.ui.vo.IViewObject

/** A drawer row with its place in its group. */
interface IDrawerItemWithPositionVO : IViewObject {
    val positionInGroup: DrawerItemPosition
}
