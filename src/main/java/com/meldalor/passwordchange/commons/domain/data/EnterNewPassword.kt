package com.meldalor.passwordchange.commons.domain.data

import com.meldalor.process.commons.domain.AbstractStateData

/** Goes on to the new password's entry; it carries no fields and is never sent. */
class EnterNewPassword : AbstractStateData()
