/*
 * Holds one discipline's ids, display name and selection flag as an immutable list item.
 */
package com.meldalor.visualsettings.impl.fon.ui.viewholder

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.ui.vo.IViewObject

data class DisciplineVO(
	val id: String,
	val disciplineId: Int,
	val name: IStringVO,
	val isSelected: Boolean,
) : IViewObject
