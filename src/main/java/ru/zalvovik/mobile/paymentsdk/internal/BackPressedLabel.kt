/*
 * Supplies the fixed label text "onBackPressed" each time it is called.
 */
package ru.zalvovik.mobile.paymentsdk.internal

private object BackPressedLabel : () -> String {
    override fun invoke(): String = "onBackPressed"
}
