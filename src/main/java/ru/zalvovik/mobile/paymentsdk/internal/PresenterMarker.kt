/*
 * A marker interface with no members; types opt in only by implementing it.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal interface PresenterMarker
