package com.solrerix.ui.password_recovery.impl.main

import com.solrerix.ui.password_recovery.impl.common.data.PasswordRecoveryUIDestination
import com.solrerix.ui.password_recovery.impl.common.ui.IBasePasswordRecoveryViewModel
import kotlinx.coroutines.flow.Flow

/**
 * The host of the recovery steps: which step the process is at, and the events of the process as
 * a whole.
 */
internal interface IPasswordRecoveryMainViewModel : IBasePasswordRecoveryViewModel {
    val navigationEvent: Flow<PasswordRecoveryUIDestination>
}
