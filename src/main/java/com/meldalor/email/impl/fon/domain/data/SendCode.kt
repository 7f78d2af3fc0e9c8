package com.meldalor.email.impl.fon.domain.data

import com.meldalor.process.commons.domain.AbstractStateData

/** The code sent to the new e-mail address. */
class SendCode(val code: String) : AbstractStateData()
