package com.meldalor.passwordchange.commons.domain.data

import com.meldalor.process.commons.domain.AbstractStateData

/** The confirmation code the customer received. */
class EnterCode(val code: String) : AbstractStateData()
