package com.meldalor.passwordrecovery.commons.ui.view.data

/** The ways the password can be recovered in this app, the first being the default. */
class PasswordRecoveryConfig(val availableRecoveryTypes: List<RecoveryType>)
