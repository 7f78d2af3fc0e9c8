/*
 * Declares a memberless class that only implements PaymentSdkMarker.
 */
package ru.zalvovik.mobile.paymentsdk.internal

class NoOpEffectHandler : PaymentSdkMarker
