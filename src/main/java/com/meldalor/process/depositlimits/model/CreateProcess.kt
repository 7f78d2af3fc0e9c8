package com.meldalor.process.depositlimits.model

import com.meldalor.process.commons.domain.AbstractStateData

/** Starts a deposit limits change with the new limits per day, week and month (null: no limit). */
class CreateProcess(
    val limit1Day: Double?,
    val limit7Days: Double?,
    val limit1Month: Double?,
) : AbstractStateData()
