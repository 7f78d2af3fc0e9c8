package com.meldalor.process.depositlimits.model

import com.meldalor.process.commons.domain.AbstractStateData

/** Asks for the confirmation code again; it carries no fields. */
class ResendCode : AbstractStateData()
