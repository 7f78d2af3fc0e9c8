/*
 * Selects whether the recovery input takes a phone number or an email address.
 */
package com.solrerix.ui.password_recovery.widget.input

enum class RecoveryType {
    PHONE, EMAIL
}
