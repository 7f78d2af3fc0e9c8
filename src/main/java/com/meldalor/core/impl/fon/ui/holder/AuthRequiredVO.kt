package com.meldalor.core.impl.fon.ui.holder

import com.solrerix.ui.core.common.vo.IStringVO

/** A list row telling that the content needs sign-in: its title over the sign-in button. */
data class AuthRequiredVO(val title: IStringVO?)
