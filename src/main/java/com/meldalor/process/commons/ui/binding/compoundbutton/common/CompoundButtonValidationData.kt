package com.meldalor.process.commons.ui.binding.compoundbutton.common

import com.solrerix.ui.core.common.vo.IStringVO

/** A check box's rules' verdict: valid, or invalid with the error to show. */
sealed class CompoundButtonValidationData {

    object IsValid : CompoundButtonValidationData()

    class IsInvalid(val errorText: IStringVO) : CompoundButtonValidationData()
}
