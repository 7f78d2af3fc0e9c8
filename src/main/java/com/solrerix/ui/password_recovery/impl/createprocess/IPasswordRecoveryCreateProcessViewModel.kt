/*
 * Declares the view-model contract for the screen that starts a password recovery, combining the
 * base recovery view model with footer delegation. The screen collects the flows for state and
 * one-off events and reports user actions through the methods.
 */
package com.solrerix.ui.password_recovery.impl.createprocess

import com.solrerix.domain.password_recovery.model.PasswordRecoveryType
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.footer.api.IFooterVMDelegate
import com.solrerix.ui.password_recovery.impl.common.ui.IBasePasswordRecoveryViewModel
import com.solrerix.ui.password_recovery.widget.input.RecoveryTypeInputVO
import kotlinx.coroutines.flow.Flow

internal interface IPasswordRecoveryCreateProcessViewModel : IBasePasswordRecoveryViewModel, IFooterVMDelegate {
    val openHelpScreenEvent: Flow<String>
    val selectedPasswordRecoveryType: Flow<PasswordRecoveryType>
    val accessLostButtonVisibility: Flow<Boolean>
    val recoveryTypeInputVO: Flow<RecoveryTypeInputVO>

    val isSubmitButtonEnabled: Flow<Boolean>

    fun onPasswordRecoveryTypeSelected(passwordRecoveryType: PasswordRecoveryType)

    fun onAccessLostButtonClick()

    /**
     * Receives the recovery type being entered, whether its input is valid, and the entered text,
     * which may be null.
     */
    fun recoveryInfoIsValidListener(
        recoveryType: PasswordRecoveryType,
        isValid: Boolean,
        text: String?
    )

    fun onSubmitButtonClick()
    fun provideTabTitleByRecoveryType(passwordRecoveryType: PasswordRecoveryType): IStringVO
}
