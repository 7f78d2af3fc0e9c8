package com.meldalor.form.impl.fon.sdklegacy.model

import com.solrerix.ui.core.common.vo.IStringVO
import java.math.BigDecimal

/** One favourite-sum chip: the system min/max or a sum the user saved. */
data class FavoriteSumsItemVO(
    val id: String,
    val title: IStringVO?,
    val description: IStringVO?,
    val amount: BigDecimal,
    val isEnabled: Boolean,
    val isSelected: Boolean
)
