package com.solrerix.core.common.ext

import java.math.BigDecimal

/** Zero whatever the scale: 0, 0.0 and 0.00 all count. */
fun BigDecimal.isZero(): Boolean = signum() == 0

/** A value is there and is zero. */
fun BigDecimal?.isNonNullAndZero(): Boolean = this != null && isZero()

/** A value is there and is not zero. */
fun BigDecimal?.isNonNullAndNonZero(): Boolean = this != null && !isZero()

/** No value, or zero. */
fun BigDecimal?.isNullOrZero(): Boolean = this == null || isZero()
