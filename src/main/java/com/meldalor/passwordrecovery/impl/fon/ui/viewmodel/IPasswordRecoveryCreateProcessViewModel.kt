/*
 * Sets out what the first recovery page can read and do. The page reads the offered recovery
 * types, the phone, e-mail and captcha fields, and the selected type. It reports phone validity
 * and type changes back, then calls submit to start the process, while footer behaviour is
 * delegated through IFooterVMDelegate.
 */
package com.meldalor.passwordrecovery.impl.fon.ui.viewmodel

import androidx.lifecycle.LiveData
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.passwordrecovery.commons.ui.view.data.PasswordRecoveryViewState
import com.meldalor.passwordrecovery.commons.ui.view.data.RecoveryType
import com.meldalor.process.commons.ui.binding.captcha.backend.IBackendCaptcha
import com.meldalor.process.commons.ui.binding.text.backend.IBackendTextView

/** The first page of the password recovery: the phone or e-mail, the image captcha, sending them. */
interface IPasswordRecoveryCreateProcessViewModel :
    IBasePasswordRecoveryViewModel<PasswordRecoveryViewState.CreateProcessViewState>,
    IFooterVMDelegate {
    /**
     * The types the page may offer. The customer picks among these, and the pick is reported
     * through onRecoveryTypeSelected.
     */
    val availableRecoveryTypes: List<RecoveryType>

    val phoneField: IBackendTextView

    val emailField: IBackendTextView

    val captchaField: IBackendCaptcha

    /**
     * The type currently chosen, which tells the page whether the phone or the e-mail field
     * applies.
     */
    val recoveryType: LiveData<RecoveryType>

    /**
     * The phone field's validity is reported by the page, not worked out here.
     */
    fun setPhoneNumberValid(isValid: Boolean)

    fun onRecoveryTypeSelected(recoveryType: RecoveryType)

    fun submit()

    /**
     * Takes a create process state from the host for this page to apply.
     */
    fun updateState(state: PasswordRecoveryViewState.CreateProcessViewState)
}
