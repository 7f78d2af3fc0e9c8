package com.meldalor.process.android.depositlimits.ui.view.data

/** The deposit limits process was cancelled; it carries nothing. */
object DepositLimitsProcessCancellation
