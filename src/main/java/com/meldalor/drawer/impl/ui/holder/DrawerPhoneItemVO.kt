/*
 * Holds the display state of a phone entry in the drawer: texts, an optional small alert, the
 * profile and CPS phones, CPS different-phone info, and a payload function.
 */
package com.meldalor.drawer.impl.ui.holder

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.uikit.widgets.alert.SmallAlertVO
import com.meldalor.drawer.impl.ui.data.DrawerMenuItemType
import com.meldalor.drawer.impl.ui.data.IDrawerItemWithPayloadVO
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.phonechange.api.domain.model.CpsDifferentPhoneInfo

/**
 * Every field except id, title, itemType and payload may be null, so the entry can lack those
 * parts.
 */
data class DrawerPhoneItemVO(
    val id: String,
    val title: IStringVO,
    val subTitle: IStringVO?,
    val description: IStringVO?,
    val smallAlertVO: SmallAlertVO?,
    val profilePhone: String?,
    val cpsPhone: String?,
    val cpsDifferentPhoneInfo: CpsDifferentPhoneInfo?,
    override val itemType: DrawerMenuItemType,
    override val payload: () -> BaseScreenPayload,
) : IViewObject, IDrawerItemWithPayloadVO
