/*
 * Lambda that returns the log message for an sbp c2c payment without a recipient phone number.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal val SbpC2cMissingRecipientMessage = { "Cannot process sbp c2c payment because recipientPhoneNumber is null" }
