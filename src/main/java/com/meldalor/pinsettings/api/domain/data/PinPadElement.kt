package com.meldalor.pinsettings.api.domain.data

/** A key of the PIN pad. */
sealed class PinPadElement {
    data class Numeric(val num: Int) : PinPadElement()
    object Backspace : PinPadElement()
    object SignOut : PinPadElement()
}
