package com.meldalor.availabilityperiods.impl.ui.screens.settings

/** The save button: hidden before the periods load, shown disabled, or shown enabled. */
enum class SavingState { NOT_AVAILABLE, DISABLED, ENABLED }
