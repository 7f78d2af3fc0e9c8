package com.solrerix.core.common.ext

import java.util.Locale

/**
 * A quote's coefficient as shown to the user: two decimal places, a point as separator.
 */
fun Double.asCoefficientString(): String = String.format(Locale.US, "%.2f", this)
