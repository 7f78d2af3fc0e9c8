package com.meldalor.phonechange.commons.fon.domain.data

import com.meldalor.process.commons.domain.AbstractStateData

/** The SMS code sent to the new phone number. */
class SendSmsCode(val smsCode: String) : AbstractStateData()
