package com.meldalor.superexpress.impl.fon.ui.data

/** What the superexpress screen's problem-state button does. */
object SuperexpressProblemStateAction {
    /** Opens the popular events (the top screen). */
    const val ACTION_GO_POPULARS = "superexpress_go_populars"
}
