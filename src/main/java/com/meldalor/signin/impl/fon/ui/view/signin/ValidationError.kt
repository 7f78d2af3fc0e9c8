package com.meldalor.signin.impl.fon.ui.view.signin

import com.solrerix.ui.core.common.vo.IStringVO

/** One invalid field of the sign-in form and the text shown under it. */
data class ValidationError(
    val field: SignInField,
    val error: IStringVO
)
