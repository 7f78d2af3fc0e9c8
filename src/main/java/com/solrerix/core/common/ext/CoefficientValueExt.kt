package com.solrerix.core.common.ext

import java.math.BigDecimal
import java.math.RoundingMode

/** A coefficient as the number shown for it: two decimals (1.505 gives 1.51), for sums computed on it. */
fun Double.asCoefficient(): BigDecimal = BigDecimal.valueOf(this).setScale(2, RoundingMode.HALF_UP)
