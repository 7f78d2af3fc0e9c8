package com.meldalor.responsiblegaming.commons.fon.ui.models

import com.meldalor.responsiblegaming.commons.domain.SessionLimitType

/** The limit whose switch was moved, and the position it was moved to. */
data class LimitTypeCheckedState(val limitType: SessionLimitType, val isChecked: Boolean)
