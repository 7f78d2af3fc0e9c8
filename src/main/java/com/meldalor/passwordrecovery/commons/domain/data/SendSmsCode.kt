package com.meldalor.passwordrecovery.commons.domain.data

import com.meldalor.process.commons.domain.AbstractStateData

/** The code the customer received. */
class SendSmsCode(val code: String) : AbstractStateData()
