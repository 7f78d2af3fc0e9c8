package com.meldalor.passwordchange.commons.domain.data

import com.meldalor.process.commons.domain.AbstractStateData

/** Starts a password change; the request is signed with [signKey], the current password (the saved one when empty). */
class CreateProcess(signKey: String? = null) : AbstractStateData(signKey)
