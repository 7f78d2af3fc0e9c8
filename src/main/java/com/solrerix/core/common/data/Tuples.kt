package com.solrerix.core.common.data

/** 4 values together, destructured in order. */
data class Tuple4<out T1, out T2, out T3, out T4>(
    val first: T1,
    val second: T2,
    val third: T3,
    val fourth: T4,
)

/** 5 values together, destructured in order. */
data class Tuple5<out T1, out T2, out T3, out T4, out T5>(
    val first: T1,
    val second: T2,
    val third: T3,
    val fourth: T4,
    val fifth: T5,
)

/** 6 values together, destructured in order. */
data class Tuple6<out T1, out T2, out T3, out T4, out T5, out T6>(
    val first: T1,
    val second: T2,
    val third: T3,
    val fourth: T4,
    val fifth: T5,
    val sixth: T6,
)

/** 7 values together, destructured in order. */
data class Tuple7<out T1, out T2, out T3, out T4, out T5, out T6, out T7>(
    val first: T1,
    val second: T2,
    val third: T3,
    val fourth: T4,
    val fifth: T5,
    val sixth: T6,
    val seventh: T7,
)

/** 8 values together, destructured in order. */
data class Tuple8<out T1, out T2, out T3, out T4, out T5, out T6, out T7, out T8>(
    val first: T1,
    val second: T2,
    val third: T3,
    val fourth: T4,
    val fifth: T5,
    val sixth: T6,
    val seventh: T7,
    val eighth: T8,
)

/** 9 values together, destructured in order. */
data class Tuple9<out T1, out T2, out T3, out T4, out T5, out T6, out T7, out T8, out T9>(
    val first: T1,
    val second: T2,
    val third: T3,
    val fourth: T4,
    val fifth: T5,
    val sixth: T6,
    val seventh: T7,
    val eighth: T8,
    val ninth: T9,
)
