package com.meldalor.passwordchange.commons.domain.data

import com.meldalor.process.commons.domain.AbstractStateData

/** Chooses where the confirmation code is sent. */
class SetAuthMethod(val authMethod: AuthMethod) : AbstractStateData()
