package com.meldalor.process.depositlimits.model

import com.meldalor.process.commons.domain.AbstractStateData

/** The confirmation code the customer received. */
class EnterCode(val code: String) : AbstractStateData()
