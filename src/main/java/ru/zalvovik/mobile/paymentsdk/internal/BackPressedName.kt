/*
 * Function object that always returns the fixed text "onBackPressed".
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object BackPressedName : () -> String {

    override fun invoke() = "onBackPressed"
}
