package com.solrerix.ui.password_recovery.impl.setpassword

import com.solrerix.ui.footer.api.IFooterVMDelegate
import com.solrerix.ui.password_recovery.impl.common.ui.IBasePasswordRecoveryViewModel
import kotlinx.coroutines.flow.Flow

/** The new-password step: the password typed, whether it meets the requirements, and saving it. */
internal interface IPasswordRecoverySetPasswordViewModel : IBasePasswordRecoveryViewModel, IFooterVMDelegate {

    /** False only for a typed password that does not meet the requirements. */
    fun isPasswordValid(): Flow<Boolean>

    fun isSubmitButtonEnabled(): Flow<Boolean>

    fun onPasswordInputChanged(password: String)

    fun onSubmitButtonClick(password: String)
}
