/*
 * Returns the fixed back-click log message when invoked.
 */
package ru.zalvovik.mobile.paymentsdk.internal

class BackClickLambda : Function0<String> {
    override fun invoke(): String = "onBackClick"
}
