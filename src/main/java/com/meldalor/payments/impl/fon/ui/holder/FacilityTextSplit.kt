package com.meldalor.payments.impl.fon.ui.holder

/** A facility's name on at most two lines: a name of several words breaks at the space nearest its middle. */
internal fun String.splitAsTitle(): String {
    val middle = length / 2
    val space = indices.filter { this[it] == ' ' }.minByOrNull { kotlin.math.abs(it - middle) } ?: return this
    return substring(0, space) + "\n" + substring(space + 1)
}

/** A facility's fee kept on one line (its spaces do not break). */
internal fun String.splitAsFee(): String = replace(' ', '\u00A0')
