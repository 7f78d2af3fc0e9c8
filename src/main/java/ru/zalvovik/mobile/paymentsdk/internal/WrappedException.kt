/*
 * Exception wrapping a cause; its message becomes the cause's toString().
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class WrappedException(cause: Throwable) : Exception(cause)
