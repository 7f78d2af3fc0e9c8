/*
 * Immutable data for a small alert: its id, a required style resource, and its main text.
 */
package com.meldalor.core.uikit.widgets.alert

import androidx.annotation.StyleRes
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.ui.vo.IViewObject

data class SmallAlertVO(
	val id: String,
	@StyleRes val styleResId: Int,
	val mainText: IStringVO,
) : IViewObject
