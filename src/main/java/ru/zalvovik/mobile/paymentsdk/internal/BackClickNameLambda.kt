/*
 * Supplies the fixed text "onBackClick" each time it is invoked as a function.
 */
package ru.zalvovik.mobile.paymentsdk.internal

object BackClickNameLambda : () -> String {

    override fun invoke(): String {
        return "onBackClick"
    }
}
