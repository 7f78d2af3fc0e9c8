/*
 * Wraps a Marker screen so it can be passed where a PaymentSdkMarker is expected.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class ScreenWrapper(val screen: Marker) : PaymentSdkMarker
