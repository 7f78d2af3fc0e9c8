/*
 * Empty marker interface with no members; implementing it adds no behaviour.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal interface PaymentSdkMarker
