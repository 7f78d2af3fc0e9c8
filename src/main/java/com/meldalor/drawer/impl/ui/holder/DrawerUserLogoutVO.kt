package com.meldalor.drawer.impl.ui.holder

import com.meldalor.core.api.ui.vo.IViewObject

/** The sign-out button at the bottom of a signed-in user's menu. */
object DrawerUserLogoutVO : IViewObject
