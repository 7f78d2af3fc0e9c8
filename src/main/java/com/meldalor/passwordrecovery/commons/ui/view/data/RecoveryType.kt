package com.meldalor.passwordrecovery.commons.ui.view.data

/** Where the recovery code goes: the phone or the e-mail. */
enum class RecoveryType {
    PHONE,
    EMAIL
}
