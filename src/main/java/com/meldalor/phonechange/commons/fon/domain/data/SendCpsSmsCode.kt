package com.meldalor.phonechange.commons.fon.domain.data

import com.meldalor.process.commons.domain.AbstractStateData

/** The SMS code of the payment system (CPS) confirming the new phone number. */
class SendCpsSmsCode(val cpsSmsCode: String) : AbstractStateData()
