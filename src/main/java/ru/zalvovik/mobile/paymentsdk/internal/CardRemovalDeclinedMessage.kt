/*
 * Lambda that returns a fixed message saying the user declined card removal.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal val CardRemovalDeclinedMessage = { "User declined to remove card" }
