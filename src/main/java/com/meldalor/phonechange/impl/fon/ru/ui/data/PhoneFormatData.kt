package com.meldalor.phonechange.impl.fon.ru.ui.data

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.phonemask.api.domain.data.PhoneFormat

/** One row of the dial-code picker: its [title], the format it picks ([payload]) and whether it is the chosen one. */
data class PhoneFormatData(
    val title: IStringVO,
    val payload: PhoneFormat,
    val isSelected: Boolean
)
