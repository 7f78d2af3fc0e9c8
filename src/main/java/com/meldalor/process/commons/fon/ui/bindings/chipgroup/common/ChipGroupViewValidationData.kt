package com.meldalor.process.commons.fon.ui.bindings.chipgroup.common

import com.solrerix.ui.core.common.vo.IStringVO

/** A chip group's rules' verdict: valid, or invalid with the error to show. */
sealed class ChipGroupViewValidationData {

    object IsValid : ChipGroupViewValidationData()

    class IsInvalid(val errorText: IStringVO) : ChipGroupViewValidationData()
}
