package com.meldalor.core.extension

/** Makes a `when` over a sealed type a checked expression: it must name every case. */
fun <T> T.ensureExhaustive(): T = this
