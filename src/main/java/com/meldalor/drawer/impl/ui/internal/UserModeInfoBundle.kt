/*
 * Holds a user's email, phone, currency and client ID with confirmation and notification flags, as
 * one value with generated equality and copy.
 */
package com.meldalor.drawer.impl.ui.internal

import com.solrerix.ui.core.common.vo.IStringVO

/**
 * Only the Boolean flags are non-null.
 */
data class UserModeInfoBundle(
    val email: String?,
    val phone: IStringVO?,
    val profilePhone: String?,
    val cpsPhone: String?,
    val currencyCode: IStringVO?,
    val clientID: Long?,
    val isEmailConfirmed: Boolean,
    val isEmailAddingNotificationAvailable: Boolean,
    val isEmailConfirmingNotificationAvailable: Boolean,
    val isPhoneConfirmed: Boolean,
    val isCpsPhoneDifferent: Boolean
)
