package com.meldalor.superexpress.impl.fon.ui.widget

/**
 * What the superexpress bet sheet shows: signed in or not, whether outcomes are picked, and
 * whether the stake input has a state to show yet.
 */
data class SuperexpressBetBottomSheetState(
    val isSignedIn: Boolean,
    val isOutcomesSelected: Boolean,
    val hasInputState: Boolean
)
