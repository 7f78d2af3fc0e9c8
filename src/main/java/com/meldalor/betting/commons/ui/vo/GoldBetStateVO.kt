/*
 * Gold-bet UI state: either disallowed, or allowed with an on/off flag.
 */
package com.meldalor.betting.commons.ui.vo

sealed class GoldBetStateVO {
    object Disallowed : GoldBetStateVO()
    data class Allowed(val isOn: Boolean) : GoldBetStateVO()
}
