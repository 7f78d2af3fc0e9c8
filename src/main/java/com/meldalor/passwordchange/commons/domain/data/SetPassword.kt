package com.meldalor.passwordchange.commons.domain.data

import com.meldalor.process.commons.domain.AbstractStateData

/** The new password. */
class SetPassword(val newPassword: String) : AbstractStateData()
