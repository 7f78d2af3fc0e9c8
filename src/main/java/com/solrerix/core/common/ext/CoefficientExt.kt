package com.solrerix.core.common.ext

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * A quote's coefficient as shown on a quote button: two decimals, a dot as separator
 * (1.5 gives "1.50"); no coefficient gives null.
 */
fun Double?.asCoefficientString(): String? =
    this?.let { BigDecimal.valueOf(it).setScale(2, RoundingMode.HALF_UP).toPlainString() }
