/*
 * Holds a dialog fragment provider under the marker type, exposing it as a public property.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class ScreenComponent(
    val screen: DialogFragmentProvider,
) : PaymentSdkMarker
