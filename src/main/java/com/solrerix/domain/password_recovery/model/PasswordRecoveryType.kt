package com.solrerix.domain.password_recovery.model

/**
 * The contact a password is recovered through.
 */
enum class PasswordRecoveryType {
    PHONE,
    EMAIL,
}
