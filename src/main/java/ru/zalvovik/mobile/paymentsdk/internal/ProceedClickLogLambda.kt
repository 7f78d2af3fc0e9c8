/*
 * Supplies the fixed log text onProceedClick each time it is invoked.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object ProceedClickLogLambda : () -> Any {
    override fun invoke(): Any = "onProceedClick"
}
