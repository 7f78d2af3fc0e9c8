package com.solrerix.ui.password_recovery.impl.common.ui

import com.solrerix.ui.core.mvvm.IViewModel
import com.solrerix.ui.password_recovery.impl.common.data.PasswordRecoveryUIEvent
import kotlinx.coroutines.flow.Flow

/**
 * What every step of the password recovery shares: the blocking progress dialog, the process
 * events, and the answers of the process dialogs (completed, rejected, cancel, error).
 */
interface IBasePasswordRecoveryViewModel : IViewModel {

    val isShowingBlockingProcessDialog: Flow<Boolean>

    val passwordRecoveryUIEvent: Flow<PasswordRecoveryUIEvent>

    fun onProcessCompleteBottomSheetDismiss()

    fun onProcessRejectedBottomSheetDismiss()

    fun onCancelButtonClick()

    fun onBackButtonClick()

    fun onBottomSheetCancelButtonClick()

    fun onBottomSheetChangeDataButtonClick()

    fun onBottomSheetRetryButtonClick()

    fun onProcessTimeout()
}
