package com.meldalor.passwordrecovery.commons.domain.data

import com.google.gson.annotations.SerializedName
import com.meldalor.process.commons.domain.AbstractStateData

/** The new password. */
class SetPassword(@SerializedName("newPassword") val password: String) : AbstractStateData()
