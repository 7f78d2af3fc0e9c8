package com.meldalor.responsiblegaming.commons.fon.ui.viewmodel

import com.meldalor.responsiblegaming.commons.fon.ui.widget.NextLimitDateVO

/** The limits a save left pending, each with the date it takes over. */
data class LimitsUpdatedEvent(val limits: List<NextLimitDateVO>)
