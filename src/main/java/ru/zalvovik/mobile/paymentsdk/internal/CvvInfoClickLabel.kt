/*
 * Supplies the fixed label text "onCvvInfoClick" each time it is called.
 */
package ru.zalvovik.mobile.paymentsdk.internal

private object CvvInfoClickLabel : () -> String {
    override fun invoke(): String = "onCvvInfoClick"
}
