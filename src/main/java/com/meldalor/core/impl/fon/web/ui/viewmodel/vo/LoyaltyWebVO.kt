/*
 * View object holding a required URL, with an optional title and an optional colour that defaults
 * to null.
 */
package com.meldalor.core.impl.fon.web.ui.viewmodel.vo

import com.solrerix.ui.core.common.vo.IColorVO
import com.meldalor.core.api.ui.vo.IViewObject

data class LoyaltyWebVO(
        val title: String?,
        val url: String,
        val uiColor: IColorVO? = null
) : IViewObject
