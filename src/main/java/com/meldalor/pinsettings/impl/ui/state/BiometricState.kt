package com.meldalor.pinsettings.impl.ui.state

import com.solrerix.ui.core.common.vo.IStringVO

/**
 * The biometric login switch: its texts (a description while it is locked after too many failed
 * attempts), whether biometric login is on ([isEnabled]), whether the switch can be used
 * ([isSwitchEnabled]: not while locked or without a PIN), and whether it was turned on by the app
 * rather than by the user.
 */
data class BiometricState(
    val title: IStringVO,
    val description: IStringVO?,
    val isEnabled: Boolean,
    val isSwitchEnabled: Boolean,
    val isSetProgrammatically: Boolean,
)
